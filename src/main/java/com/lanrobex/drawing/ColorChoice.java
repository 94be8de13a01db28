/*
 * Abstract base type for color choices that declares nothing beyond PropertyValue.
 */
package com.lanrobex.drawing;

public abstract class ColorChoice implements PropertyValue {

}
