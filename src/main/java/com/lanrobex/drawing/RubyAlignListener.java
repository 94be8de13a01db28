package com.lanrobex.drawing;

/**
 * Receives the rubyAlign node of a ruby.
 */
public interface RubyAlignListener {
	void accept(RubyProperties node);
}
