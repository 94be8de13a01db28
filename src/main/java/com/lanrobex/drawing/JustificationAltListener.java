/*
 * Receives the Justification node that JustificationParserAlt builds for a jc element.
 */
package com.lanrobex.drawing;

public interface JustificationAltListener {
	void accept(Justification justification);
}
