/*
 * Builds a PartNode tree from the SAX events of one part. The instance made with a namespace index
 * and name is the root handler. Each nested start element gets a new PartElement with no name and
 * index 0, and that child's node is added to the parent's node when the child completes.
 * Attributes are stored by local name; those whose qualified name begins with the relationships
 * prefix get an "r:" key, and xmlns declarations are dropped. Text is appended to the current node
 * as it arrives.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Reads one element of a presentation part, and below it every child, into a PartNode.
 */
public final class PartElement extends ElementDefinition {

	private final PartNode node = new PartNode();

	private final int namespaceIndex;

	private final String name;

	/**
	 * The root handler of a part: it accepts only the element name in the namespace of that index.
	 */
	public PartElement(int namespaceIndex, String name) {
		this.namespaceIndex = namespaceIndex;
		this.name = name;
	}

	/**
	 * Used only for children: with index 0 getNamespace returns null, and getName returns null.
	 */
	private PartElement() {
		this(0, null);
	}

	public final PartNode getNode() {
		return node;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final NamespaceDeclaration getNamespace(XmlStreamParser parser) {
		// Index 0 means no namespace, so the parser's table is not consulted.
		return namespaceIndex == 0 ? null : parser.findNamespaceByIndex(namespaceIndex);
	}

	@Override
	protected final void onStartElement(String qName, Attributes attrs, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		node.setName(localName(qName));
		// Its prefix decides which attributes are keyed with "r:".
		NamespaceDeclaration relationships = parser.findNamespaceByIndex(Namespaces.R);
		for (int i = 0; i < attrs.getLength(); i++) {
			String attribute = attrs.getQName(i);
			// Skips both "xmlns" and "xmlns:x" declarations.
			if (attribute.startsWith("xmlns")) {
				continue;
			}
			String key = localName(attribute);
			// The length check keeps an empty prefix from matching every attribute. With prefix
			// "r", "r:embed" is stored as "r:embed" and "val" as "val".
			if (relationships != null && relationships.prefix.length() > 0 && attribute.startsWith(relationships.prefix)) {
				key = "r:" + key;
			}
			// A second attribute with the same key overwrites the first.
			node.attributes.put(key, attrs.getValue(i));
		}
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attrs) throws XmlParseException {
		// Every child element, whatever its name, is read by a new nameless handler, so the whole
		// subtree is kept.
		startChild(new PartElement(), parser, qName, attrs);
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		node.appendText(ch, start, length);
	}

	@Override
	public final void onChildComplete(ElementDefinition child) {
		// The cast holds because handleStart starts only PartElement children.
		node.addChild(((PartElement) child).node);
	}

	private static String localName(String qName) {
		// Only the first colon splits: "a:b" gives "b", and a name without a colon is returned as
		// it is.
		int colon = qName.indexOf(':');
		return colon < 0 ? qName : qName.substring(colon + 1);
	}
}
