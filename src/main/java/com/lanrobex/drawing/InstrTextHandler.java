package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

/**
 * Field code instruction.
 */
public final class InstrTextHandler extends TextElement
{
	protected WeakReference owner;
	
	/**
	 * Owner is kept weakly and only when non-null.
	 */
	public InstrTextHandler(DocxReaderSink owner)
	{
		super("instrText");
		if(owner != null)
			this.owner = new WeakReference(owner);
	}

	/**
	 * The element's text is passed straight to the writer's addFieldInstruction.
	 */
	@Override
	protected final void setValue(String instruction) {
		((DocxReaderSink)owner.get()).addFieldInstruction(instruction);
	}
	
	
}
