package com.lanrobex.drawing;

/**
 * Receives the dataBinding node of a structured document tag.
 */
public interface DataBindingListener {
	void addChild(DataBindingNode node);
}
