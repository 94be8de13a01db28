package com.lanrobex.drawing;

/**
 * Receives a paragraph's finished property bag together with its run-style bag and section frame,
 * either of which may be null.
 */
public abstract interface ParagraphSink
{
	public abstract void applyProps(ParagraphPropertyBag paragraphProps, KeyedPropertyBag styleRef, FrameRef frameRef);
}
