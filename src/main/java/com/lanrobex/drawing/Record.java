package com.lanrobex.drawing;

import java.io.IOException;

/**
 * A record of a metafile (EMF or WMF). The reader creates it by its type, {@link #read} takes its
 * parameters and {@link #draw} plays it onto the canvas.
 */
public abstract class Record {

	/** The record type. */
	public final int id;

	protected Record(int id) {
		this.id = id;
	}

	/**
	 * Reads the record's parameters; size is the number of parameter bytes. The reader moves to
	 * the next record afterwards, whatever was read.
	 */
	public void read(RecordReader reader, int size) throws IOException {
	}

	/** Plays the record onto the canvas. */
	public void draw(MetafileDeviceContext canvas) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + id;
	}
}
