package com.lanrobex.drawing;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.xml.sax.Attributes;

/**
 * Base of the handlers of the VML shape elements (arc, curve, group, image, line, oval, polyline,
 * rect, roundrect, shape, shapetype). The shape's attributes go into the String fields of its DOM
 * node that carry the same name (case aside: fillcolor fills fillColor); its children are not read.
 * A shape in a run (pict) is handed to the run as a floating object when it ends; a shape held by
 * another element (object) is handed to that element.
 */
public abstract class VmlShapeElement extends AbstractElement {

	protected final ElementNode node;
	protected ShapeListener holder;
	protected DocumentListener run;
	protected ParseListener recorder;
	protected boolean filled;

	protected VmlShapeElement(String name, ElementNode node, ShapeListener holder, boolean filled) {
		super(Namespaces.V, name);
		this.node = node;
		this.holder = holder;
		this.filled = filled;
		if (holder != null) {
			this.run = holder.getDocumentListener();
			this.recorder = holder.getParseListener();
		}
		node.setName(name);
	}

	protected VmlShapeElement(String name, ElementNode node, DocumentListener run, ParseListener recorder,
			boolean filled) {
		super(Namespaces.V, name);
		this.node = node;
		this.run = run;
		this.recorder = recorder;
		this.filled = filled;
		node.setName(name);
	}

	/** Hands the finished node to the element that holds the shape. */
	protected abstract void deliver();

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		copyAttributes(attrs, node);
	}

	/**
	 * The children that ShapeConverter reads become child nodes of the shape: v:fill, v:stroke,
	 * v:imagedata, o:lock, w10:wrap and w10:anchorlock. The others (v:textbox, v:shadow, v:path
	 * ...) are skipped.
	 */
	@Override
	public void handleStart(XmlStreamParser parser, String qName, Attributes attrs)
			throws XmlParseException {
		NamespaceDeclaration v = parser.findNamespaceByIndex(Namespaces.V);
		NamespaceDeclaration o = parser.findNamespaceByIndex(Namespaces.O);
		NamespaceDeclaration w10 = parser.findNamespaceByIndex(Namespaces.W10);
		if (matches(qName, "fill", parser, v)) {
			startChild(new VmlChildElement(Namespaces.V, "fill", new Hyperlink(), node), parser, qName, attrs);
		} else if (matches(qName, "stroke", parser, v)) {
			startChild(new VmlChildElement(Namespaces.V, "stroke", new VmlStrokeNode(), node), parser, qName, attrs);
		} else if (matches(qName, "imagedata", parser, v)) {
			startChild(new VmlChildElement(Namespaces.V, "imagedata", new Picture(), node), parser, qName, attrs);
		} else if (matches(qName, "lock", parser, o)) {
			startChild(new Lock(new LockListener() {
				@Override
				public void onLock(LockData lock) {
					node.addChild(lock);
				}
			}), parser, qName, attrs);
		} else if (matches(qName, "wrap", parser, w10)) {
			startChild(new WrapElement(new WrapElementListener() {
				@Override
				public void accept(Shadow wrap) {
					node.addChild(wrap);
				}
			}), parser, qName, attrs);
		} else if (matches(qName, "anchorlock", parser, w10)) {
			startChild(new AnchorLockElement(new AnchorLockElementListener() {
				@Override
				public void accept(OutlineGroup anchorLock) {
					node.addChild(anchorLock);
				}
			}), parser, qName, attrs);
		} else {
			parser.skipElement();
		}
	}

	@Override
	protected void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		if (holder != null) {
			deliver();
		} else if (run instanceof RunContainerHandler) {
			((RunContainerHandler) run).startSection(node);
		}
	}

	/**
	 * Sets each public String field of node whose name equals an attribute's local name, ignoring
	 * case.
	 */
	static void copyAttributes(Attributes attrs, Object node) {
		Field[] fields = node.getClass().getFields();
		for (int i = 0; i < attrs.getLength(); i++) {
			String name = attrs.getQName(i);
			name = name.substring(name.indexOf(':') + 1);
			for (int j = 0; j < fields.length; j++) {
				Field field = fields[j];
				if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())
						&& field.getName().equalsIgnoreCase(name)) {
					try {
						field.set(node, attrs.getValue(i));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
					break;
				}
			}
		}
	}
}
