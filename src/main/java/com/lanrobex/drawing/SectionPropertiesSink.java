package com.lanrobex.drawing;

public interface SectionPropertiesSink {
	
	/**
	 * Receives the section FrameRef when SectionProperties2 flushes.
	 */
	public void accept(FrameRef properties);
	
}
