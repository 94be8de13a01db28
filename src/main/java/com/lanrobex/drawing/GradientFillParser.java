/*
 * Builds one FillProperties per gradient element. Start creates it as kind 7 and reads
 * rotWithShape, each gs child adds a stop through putStop, a lin child sets the angle, and a path
 * child switches the kind to 4 or 6 and parses fillToRect into the same object. End hands the
 * finished fill to the target. The fill field is shared with GradientStopHandler and
 * PathRectCallback, so it must be created before any child runs.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class GradientFillParser extends ContainerHandler implements GradientStopTarget {
	
	FillProperties fill;
	private FillTarget target;

	public GradientFillParser(FillTarget target) {
		super(-1000, "gradFill");
		this.target = target;
		ChildSpec[] children = {
				new DrawingmlChildElement("gsLst", new ValidatedElement("gs", new GradientStopParser(this)))
		};
		this.children = children;
	}

	protected final void onEnd(XmlStreamParser context) throws XmlParseException {
		// The target gets the object the stops were added to; the next start replaces the field
		// rather than clearing it.
		target.onFill(fill);
		super.onEnd(context);
	}

	public final void onStartElement(String name, Attributes attributes, XmlStreamParser context)
			throws XmlParseException {
		fill = new FillProperties();
		fill.fillKind = 7; // gradient
		String value_rotWithShape = getAttribute(attributes, "rotWithShape", context);
		if(value_rotWithShape != null) {
			fill.rotateWithShape = AttrValue.parseBoolean(value_rotWithShape);
		}
		super.onStartElement(name, attributes, context);
	}	

	public final void putStop(int position, ArgbColor color) {
		fill.stopPositions.add(Integer.valueOf(position));
		fill.stopColors.add(color);
	}

	public final void handleStart(XmlStreamParser context, String name, Attributes attributes)
			throws XmlParseException {
		String localName = resolveName(name, context);
		if(localName.compareTo("lin") == 0) {
			// linear gradient
			String value_ang = getAttribute(attributes, "ang", context);
			if(value_ang != null) {
				// Scaled by 2048 / 1875 in long arithmetic so that
				// large angles don't overflow.
				long value = Integer.parseInt(value_ang);
				// Example: ang 5400000 gives 11059200000 / 1875 = 5898240, which is stored as
				// -5898240.
				value = (value << 11) / 1875;
				int angle = -(int) value;
				fill.angle = angle;
			}
			context.skipElement();
		}
		else if(localName.compareTo("path") == 0) {
			String value_path = getAttribute(attributes, "path", context);
			// An absent path attribute is treated like rect or circle and gives kind 4.
			if(value_path == null || value_path.equals("rect") || value_path.equals("circle")) {
				fill.fillKind = 4;
			}
			else {
				fill.fillKind = 6;
			}
			int nsIndex = -1000;
			WrappedHandler handler = new WrappedHandler(nsIndex, "fillToRect",
					new FillToRectParser(nsIndex, "fillToRect", new PathRectCallback(this)));
			startChild(handler, context, name, attributes);
		}
		super.handleStart(context, name, attributes);
	}

	public final boolean isLeaf() {
		return false;
	}

	public final ArgbColor lookupColor(String name) {
		return target.getTheme().getColor(name);
	}

	public final ThemeModel getTheme() {
		return target.getTheme();
	}
	
}
