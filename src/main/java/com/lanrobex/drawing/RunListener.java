package com.lanrobex.drawing;

/**
 * Receives each run (r) that a RunParser has built, at the run's end.
 */
public interface RunListener {
	void accept(RunElementNode node);
}
