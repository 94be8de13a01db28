package com.lanrobex.drawing;

/**
 * Receives the jc node of a row or table.
 */
public interface JcNodeListener {
	void accept(Justification node);
}
