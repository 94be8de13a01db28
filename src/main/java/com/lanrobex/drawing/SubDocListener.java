package com.lanrobex.drawing;

/**
 * Receives the node of a subDoc reference.
 */
public interface SubDocListener {
	void accept(RunContainer node);
}
