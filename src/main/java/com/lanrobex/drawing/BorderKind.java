/*
 * Strike-through kinds read from span property 113 by getStrikeThroughType.
 */
package com.lanrobex.drawing;

public enum BorderKind {
	None,
	Single,
	Double
}
