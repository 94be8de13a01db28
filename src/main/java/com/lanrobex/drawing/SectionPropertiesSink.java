package com.lanrobex.drawing;

public interface SectionPropertiesSink {
	
	/**
	 * Receives the section FrameRef when PreviousSectPrHandler flushes.
	 */
	public void accept(FrameRef properties);
	
}
