/*
 * Collects the tab children of a tabs element into a BorderSet, each parsed by a TabElement into a
 * BorderEntry, and passes the set to a TabsListener when the element ends; other children are
 * skipped.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TabsElement extends AbstractElement implements
		TabListener {
	
	private TabsListener listener;
	private BorderSet tabs;
	
	public TabsElement(TabsListener listener) {
		super("tabs");
		this.listener = listener;
		tabs = new BorderSet();
		tabs.setName("tabs");
	}
	
	@Override
	final protected void onEnd(XmlStreamParser context) throws XmlParseException {
		super.onEnd(context);
		listener.acceptTabs(tabs);
	}
    
    @Override
    public final void onStartElement(String localName, Attributes attributes, XmlStreamParser context)
    throws XmlParseException
    {
        super.onStartElement(localName, attributes, context);
    }
	
	@Override
	public final void handleStart(XmlStreamParser context, String name, Attributes attributes)
	throws XmlParseException
	{
		String localName = resolveName(name, context);
		if ("tab".equals(localName)) {
			startChild(new TabElement(this), context, name, attributes);
		} else {
			context.skipElement();
		}
	}
	

	@Override
	public final void acceptTab(BorderEntry parsedObject) {
		// TabElement reports at its start tag, so all entries are in the set before onEnd delivers
		// it.
		tabs.addChild(parsedObject);
	}
	
}
