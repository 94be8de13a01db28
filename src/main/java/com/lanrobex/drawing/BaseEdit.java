/*
 * Abstract edit type that adds no members of its own to EditSupport.
 */
package com.lanrobex.drawing;

public abstract class BaseEdit extends EditSupport {
}
