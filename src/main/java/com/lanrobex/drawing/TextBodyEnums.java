/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanrobex.drawing;

public final class TextBodyEnums {

	
}
