package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Basic class for handling a specific XML-element. Default handler ignores element completely
 */
public abstract class ElementDefinition implements StartHandler, EndHandler {
	
	public ElementDefinition() {
	}
	
	/**
	 * Called for this element's own start tag, before it becomes the parser's head.
	 */
	protected void onStartElement(String qname, Attributes attrs, XmlStreamParser context) throws XmlParseException {
	}
	
	/**
	 * Tries the bare attribute name first, then the name with this element's prefix. For example,
	 * "val" then "w:val" when the prefix is "w:".
	 */
	public final String getAttribute(Attributes attrs, String name, XmlStreamParser context) {
		String value = attrs.getValue(name);
		if (value == null) {
			NamespaceDeclaration decl = getNamespace(context);
			String prefix = decl.prefix;
			value = attrs.getValue(prefix + name);
		}
		return value;
	}


	/*
	 * Receives character data, ignored by default
	 */
	public void characters(char[] ch, int start, int length) throws XmlParseException {
	}
	
	/**
	 * Called when a new child has ended
	 */
	public void onChildComplete(ElementDefinition child) throws XmlParseException {
	}

	/**
	 * Finishes the element, removes it from the parser stack and notifies the parent.
	 */
	@Override
	public void handleEnd(XmlStreamParser handler, String qname) throws XmlParseException {
		
		// onEnd runs before the pop, so this element is still the stack head while it finishes.
		onEnd(handler);
		
		// maintain the current XML tree
		ElementDefinition head = handler.popElement();
		// The popped element must be this one. A mismatch means start and end events are out of
		// step.
		if (this != head) {  
			throw new XmlParseException("Error in OOXMLTAGHandler: this != stackHead");
		}
		// The parent is notified only after the pop, so peekElement now returns it. The outermost
		// element has no parent to notify.
		ElementDefinition parent = handler.peekElement();
		if (parent != null) {
			parent.onChildComplete(this);
		}
	}
	
	/**
	 * Called when the element ends
	 */
	protected void onEnd(XmlStreamParser handler) throws XmlParseException {
	
	}
	
	/**
	 * Return the name this definition matches
	 */
	public abstract String getName();

	@Override
	public abstract void handleStart(XmlStreamParser handler, String qname, Attributes a) throws XmlParseException;
	
	public abstract NamespaceDeclaration getNamespace(XmlStreamParser context);
	
	/**
	 * Checks whether a qualified element name matches the search name in the given namespace.
	 * @param localName
	 * @param searchName
	 * @return true if the names match
	 */
	public static boolean matches(String localName, String searchName, XmlStreamParser context, NamespaceDeclaration decl) {

		// Check if no namespaces, or use of wrong namespace.
		if (decl == null) {
			// Without a declaration the names must be equal as written.
			return localName.compareTo(searchName) == 0;
		}
		String prefix = decl.prefix;

		int prefixLen = prefix.length();
		// An empty prefix matches only when the declaration is the current default namespace. The
		// name must then carry no prefix.
		if (prefixLen == 0) {
			NamespaceDeclaration def = context.findDefaultNamespace();
			if (def != null && decl.index == def.index)
				return localName.compareTo(searchName) == 0;

		} else if (localName.regionMatches(0, prefix, 0, prefixLen)) {
			// The name must be the prefix followed by exactly searchName. For example, prefix "a:"
			// with "blip" matches "a:blip" but not "a:blipFill".
			int nameLen = searchName.length();
			if (localName.length() != nameLen + prefixLen)
				return false;

			return localName
					.regionMatches(prefixLen, searchName, 0, nameLen);
		}
		return false;
	}

	/**
	 * Removes the namespace prefix from the name if present
	 */
	public static String resolveName(String localName, NamespaceDeclaration decl) {
		if (decl != null) {
			String prefix = decl.prefix;
			// The prefix is removed only when it starts the name. Otherwise the name comes back
			// unchanged.
			if (prefix.length() != 0 && localName.startsWith(prefix)) {
				localName = localName.substring(prefix.length());
			}
		}
		return localName;
	}

	public final String resolveName(String oolns, XmlStreamParser context) {
		
		NamespaceDeclaration ns = getNamespace(context);
		return resolveName(oolns, ns);
	}

	public final boolean accepts(String qname, XmlStreamParser context) {
		return matches(qname, getName(), context, getNamespace(context));
	}

	/**
	 * Processes the <i>child</i> element in the current context and then move <i>head</i> so that it points to the
	 * child.
	 * 
	 * @param child
	 */
	public static void startChild(ElementDefinition child, XmlStreamParser handler, String qname, Attributes a)
			throws XmlParseException {
		// onStartElement runs before the push, so the parser's head is still the parent during it.
		child.onStartElement(qname, a, handler);
		handler.pushElement(child);
	}
	
	public boolean isAllowed() {
		return true;
	}

	/**
	 * Whether xmlns attributes on this element's children are read. The parser asks the current
	 * head before each child start tag.
	 */
	public boolean declaresNamespaces() {
		return true;
	}
}
