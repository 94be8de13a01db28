package com.lanrobex.drawing;

import java.util.Map;

/**
 * A guide formula: its value over the named values computed before it (w, h, adjusts, guides).
 */
public interface Formula {

	double evaluate(Map values);
}
