package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of control (an ActiveX control of an embedded object) in the document tree: the r:id of its part.
 */
public final class ControlParser extends TerminalElement {

	/** Receives the control node of an object. */
	public interface Listener {
		void onRunContainer(RunContainer node);
	}

	private Listener listener;

	private RunContainer node;

	public ControlParser(Listener listener) {
		super("control");
		this.listener = listener;
		node = new RunContainer();
		node.setName("control");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		NamespaceDeclaration r = parser.findNamespaceByIndex(Namespaces.R);
		s = r == null ? null : attributes.getValue(r.prefix + "id");
		if (s != null) {
			node.id = s;
		}
		listener.onRunContainer(node);
	}
}
