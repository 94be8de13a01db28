/*
 * Leaf handler for permStart. One Symbol, named permStart, is made at construction, and that same
 * object is filled and passed on at every start. If the handler were reused, attributes missing
 * from a later element would keep the earlier values.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of permStart: copies its attributes into a Symbol and hands it to the listener at once.
 */
public final class PermStartParser extends TerminalElement {

	private PermStartListener listener;

	private Symbol node;

	public PermStartParser(PermStartListener listener) {
		super("permStart");
		this.listener = listener;
		node = new Symbol();
		node.setName("permStart");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		// Each attribute key is this prefix followed by the local name, so only attributes written
		// with the prefix of namespace index -1 are found.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "id");
		// An absent attribute leaves the field unchanged; it is never set to null.
		if (s != null) {
			node.id = s;
		}
		s = attributes.getValue(prefix + "edGrp");
		if (s != null) {
			node.edGrp = s;
		}
		s = attributes.getValue(prefix + "ed");
		if (s != null) {
			node.ed = s;
		}
		s = attributes.getValue(prefix + "colFirst");
		if (s != null) {
			node.colFirst = s;
		}
		s = attributes.getValue(prefix + "colLast");
		if (s != null) {
			node.colLast = s;
		}
		s = attributes.getValue(prefix + "displacedByCustomXml");
		if (s != null) {
			node.displacedByCustomXml = s;
		}
		// The listener receives the node during the start event, before the element ends.
		listener.accept(node);
	}
}
