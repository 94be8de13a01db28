package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of proofErr: copies its attributes into a FieldEnd and hands it to the listener at once.
 */
public final class ProofErrParser extends TerminalElement {

	private ProofErrListener listener;

	private FieldEnd node;

	public ProofErrParser(ProofErrListener listener) {
		super("proofErr");
		this.listener = listener;
		node = new FieldEnd();
		node.setName("proofErr");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "type");
		if (s != null) {
			node.type = s;
		}
		listener.accept(node);
	}
}
