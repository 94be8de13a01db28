/*
 * Receives the Indent node that JustificationParser builds for a jc element.
 */
package com.lanrobex.drawing;

public interface JustificationListener {
	void accept(Indent justification);
}
