/*
 * Three line spacing rules: default, fixed and variable.
 */
package com.lanrobex.drawing;

public enum LineSpacingRule {
	DEFAULT,FIXED,VARIABLE
}
