/*
 * Maps the val attribute of a jc element to an alignment code and passes it to the JcListener:
 * left 0, center 1, right 2, both 3, distribute 4. Any other value sets nothing.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class JcHandler extends TerminalElement
{
	protected WeakReference owner;
	
	public JcHandler(JcListener owner)
	{
		super("jc");
		this.owner = new WeakReference(owner);
	}
	
	@Override
	public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);
	    JcListener listener = (JcListener)owner.get();
	    // If the listener has been collected, the element is read but ignored.
	    if (listener != null)
	    {
	    	String value = getAttribute(attributes, "val", parser);
			// The checks are separate ifs, but at most one can match because the strings differ.
			if (value.compareTo("left") == 0) {
				listener.setAlignment(IntProperty.valueOf(0));
			}
			if (value.compareTo("center") == 0) {
				listener.setAlignment(IntProperty.valueOf(1));
			}
			if (value.compareTo("right") == 0) {
				listener.setAlignment(IntProperty.valueOf(2));
			}
			if (value.compareTo("both") == 0) {
				listener.setAlignment(IntProperty.valueOf(3));
			}
			if (value.compareTo("distribute") == 0) {
				listener.setAlignment(IntProperty.valueOf(4));
			}
	    }
	}
}
