package com.lanrobex.drawing;

import java.lang.reflect.Field;

import org.xml.sax.Attributes;

/**
 * Handler of a child of a VML shape that is kept as a DOM node of its attributes: v:fill
 * (Hyperlink), v:stroke (VmlStrokeNode) and v:imagedata (Picture). The attributes go into the node's
 * String fields of the same name (case aside), those whose field is named otherwise through the
 * aliases (v:stroke's endcap fills cap ...), and the picture's relationship id (r:id, o:relid)
 * into imageId. The node is added to the shape's node when the element starts; an o:fill inside
 * v:fill is added to the fill node.
 */
final class VmlChildElement extends AbstractElement implements FillListener {

	/** v:stroke attributes whose VmlStrokeNode field has another name. */
	private static final String[][] STROKE_ALIASES = { { "filltype", "fillStyle" }, { "color2", "secondaryColor" },
			{ "joinstyle", "joinType" }, { "miterlimit", "miterLimit" }, { "endcap", "cap" }, { "dashstyle", "dash" },
			{ "linestyle", "compound" }, { "startarrow", "headEnd" }, { "startarrowwidth", "headWidth" },
			{ "startarrowlength", "headLength" }, { "endarrow", "tailEnd" }, { "endarrowwidth", "tailWidth" },
			{ "endarrowlength", "tailLength" } };

	private final ElementNode node;
	private final ElementNode shape;

	VmlChildElement(int namespaceIndex, String name, ElementNode node, ElementNode shape) {
		super(namespaceIndex, name);
		this.node = node;
		this.shape = shape;
		node.setName(name);
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		VmlShapeElement.copyAttributes(attrs, node);
		for (int i = 0; i < attrs.getLength(); i++) {
			String attribute = attrs.getQName(i);
			String local = attribute.substring(attribute.indexOf(':') + 1);
			String field = null;
			if ("relid".equals(local) || ("id".equals(local) && attribute.indexOf(':') > 0)) {
				field = "imageId";
			} else if (node instanceof VmlStrokeNode) {
				for (int j = 0; j < STROKE_ALIASES.length; j++) {
					if (STROKE_ALIASES[j][0].equalsIgnoreCase(local)) {
						field = STROKE_ALIASES[j][1];
					}
				}
			}
			if (field != null) {
				try {
					Field target = node.getClass().getField(field);
					target.set(node, attrs.getValue(i));
				} catch (NoSuchFieldException e) {
					// The node keeps no such value.
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		shape.addChild(node);
	}

	/**
	 * Only the o:fill extension of a v:fill is read; every other child is skipped.
	 */
	@Override
	public void handleStart(XmlStreamParser parser, String qName, Attributes attrs) throws XmlParseException {
		if (node instanceof Hyperlink && matches(qName, "fill", parser, parser.findNamespaceByIndex(Namespaces.O))) {
			startChild(new OfficeFillElement(this), parser, qName, attrs);
		} else {
			parser.skipElement();
		}
	}

	@Override
	public void onFill(Reference fill) {
		node.addChild(fill);
	}
}
