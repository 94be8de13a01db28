/*
 * Collects the tab children of a tabs element into a list created at start. On end it wraps them
 * in a FrameProperty and passes them to the tab-stops listener. Each tab needs both val and pos:
 * val picks the alignment and pos gives the position.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class TabsHandler extends NamedElementDefinition {
	public TabsHandler(TabStopsListener inListener) {
		super("tabs");
		if(inListener != null) { 
			listener = new WeakReference<TabStopsListener>(inListener);
		}
	}

	/**
	 * A new list is made per tabs element, so each FrameProperty holds only that element's stops.
	 */
	protected ArrayList tabStops;
	
	protected WeakReference listener;

	@Override
	protected final void onEnd(XmlStreamParser handler) throws XmlParseException {
		super.onEnd(handler);
		((TabStopsListener)listener.get()).setTabStops(new FrameProperty(this.tabStops));
	}

	@Override
	public final void onStartElement(String uri, Attributes attr, XmlStreamParser handler) throws XmlParseException {
		super.onStartElement(uri, attr, handler);
		this.tabStops = new ArrayList();
	}

	@Override
	public final void handleStart(XmlStreamParser handler,String name,Attributes atts) {
		if (resolveName(name,handler).compareTo("tab") == 0) {
			String val = getAttribute(atts,"val", handler);
			String pos = getAttribute(atts,"pos", handler);
			// A tab missing val or pos adds no stop.
			if (val != null && pos != null) {
				// Leader codes run from none as 1 to middleDot as 6, with 0 when the leader is
				// absent or unrecognised.
				int leaderType = 0;
				String leader = getAttribute(atts,"leader", handler);
				if (leader != null) {
					leaderType = (leader.compareTo("none") == 0) ? 1 : leaderType;
					leaderType = (leader.compareTo("dot") == 0) ? 2 : leaderType;
					leaderType = (leader.compareTo("hyphen") == 0) ? 3 : leaderType;
					leaderType = (leader.compareTo("underscore") == 0) ? 4 : leaderType;
					leaderType = (leader.compareTo("heavy") == 0) ? 5 : leaderType;
					leaderType = (leader.compareTo("middleDot") == 0) ? 6 : leaderType;
				}
				// XXX maybe we should handle the exception ...
				int position = Integer.decode(pos).intValue();
				// pos goes through Integer.decode: "720" gives 720, a leading zero reads as octal
				// ("010" gives 8), and non-numeric text throws NumberFormatException. An unknown
				// val keeps type 0 and is treated like clear.
				int type = 0;
				type = (val.compareTo("clear") == 0) ? 0 : type;
				type = (val.compareTo("left") == 0) ? 1 : type;
				type = (val.compareTo("center") == 0) ? 2 : type;
				type = (val.compareTo("right") == 0) ? 3 : type;
				type = (val.compareTo("decimal") == 0) ? 4 : type;
				type = (val.compareTo("bar") == 0) ? 5 : type;
				type = (val.compareTo("num") == 0) ? 6 : type;
				// A clear tab removes an inherited stop and adds none; bar and num tabs stop like
				// left tabs. The leader is not kept.
				if (type != 0) {
					// Type 2 gives Center, 3 gives Right and 4 gives TabAlignment.Deceimal; for
					// example, val "right" yields type 3 and a Right stop.
					TabAlignment alignment = type == 2 ? TabAlignment.Center : type == 3 ? TabAlignment.Right
							: type == 4 ? TabAlignment.Deceimal : TabAlignment.Left;
					this.tabStops.add(new TabStop(position, alignment));
				}
				// After a tab's attributes are read, its content is skipped.
				handler.skipElement();
			}
		}
	}
}
