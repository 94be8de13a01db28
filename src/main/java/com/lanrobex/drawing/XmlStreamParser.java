/*
 * Streams an XML document through SAX and drives a stack of ElementDefinitions. The root start is
 * checked against getRootElement and pushed; each later start goes to the definition on top, which
 * may start a child, skip it through SkipHandler, or throw. Namespace declarations are read from
 * xmlns attributes into a stack of scopes, and each scope counts the elements sharing it so that
 * popScope at every end undoes what declareNamespaces did at the matching start. Prefixes and URIs
 * resolve to integer indices through the mapping table, with the last lookup cached. A
 * ParseListener sees raw events, and a ProgressListener sees element starts and byte progress.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlStreamParser extends DefaultHandler {
	/**
	 * One entry with a null URI, which ends assignUriIndex's scan at once, so by default every
	 * declared URI gets a counter index.
	 */
	protected static final NamespaceMapping[] defaultMappings = new NamespaceMapping[] { new NamespaceMapping(
			null, 0) };

	protected WeakReference owner;
	/**
	 * Last index handed to an unmapped URI; it starts at 1, so the first unmapped URI gets 2.
	 */
	private int uriCounter;
	protected XMLReader reader;
	private Stack scopeStack;
	/**
	 * Must end with an entry whose uri is null, because assignUriIndex stops only there or at a
	 * matching URI.
	 */
	protected NamespaceMapping[] mappings;
	/**
	 * Last declaration returned by a lookup; cleared whenever a scope is pushed or popped.
	 */
	protected NamespaceDeclaration cachedNamespace;
	protected int depth;
	protected Stack pendingStack;
	protected Stack elementStack;
	protected ParseListener listener;
	ProgressListener progressListener;
	/**
	 * Passed to ProgressListener.onProgress as the total.
	 */
	protected long totalBytes;

	public XmlStreamParser() {
		this.uriCounter = 1;
		this.mappings = defaultMappings;
		this.depth = 0;
		this.scopeStack = new Stack();
		this.pendingStack = new Stack();
		this.elementStack = new Stack();
	}

	public XmlStreamParser(Object owner) {
		this();
		this.owner = new WeakReference(owner);
	}

	/**
	 * The root element must be accepted by this definition, which then gets onStartElement
	 * directly.
	 */
	public abstract ElementDefinition getRootElement();

	public abstract NamespaceDeclaration currentNamespace();

	/**
	 * Does nothing for a null stream. The stream is wrapped in ProgressInputStream so that reads
	 * drive progress reports.
	 */
	public final void parse(InputStream in, ProgressListener listener)
			throws IOException, ParserConfigurationException, SAXException {
		if (in != null) {
			progressListener = listener;
			SAXParserFactory factory = SAXParserFactory.newInstance();

			SAXParser parser = factory.newSAXParser();
			this.reader = parser.getXMLReader();
			// Namespace processing is off and prefixes are kept, so xmlns attributes arrive among
			// the attributes and qNames keep their prefixes; this class resolves them itself.
			this.reader.setFeature(
					"http://xml.org/sax/features/namespaces", false);
			this.reader.setFeature(
					"http://xml.org/sax/features/namespace-prefixes", true);
			// A reader that rejects these features still parses, with its default entity handling.
			try {
				this.reader.setFeature(
						"http://xml.org/sax/features/external-general-entities", false);
				this.reader.setFeature(
						"http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// the reader does not support turning off external entities
			}
			this.reader.setContentHandler(this);
			InputSource source = new InputSource(new ProgressInputStream(this, in));
			this.reader.parse(source);
		}
	}

	public final void pushElement(ElementDefinition def) {
		this.elementStack.push(def);
	}

	public final ElementDefinition popElement() {
		return (ElementDefinition) this.elementStack.pop();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if(progressListener != null)
		{
			progressListener.onElementStart();
		}
		
		if(listener != null)
		{
			try {
				listener.onStartElement(qName, attributes);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
		// An empty element stack means this is the root. Its namespaces are always read, and it
		// must be accepted or the parse fails.
		if (this.elementStack.isEmpty()) {
			declareNamespaces(attributes, true);
			ElementDefinition def = getRootElement();
			if (!def.accepts(qName, this)) {
				throw new XmlParseException();
			}
			def.onStartElement(qName, attributes, this);
			pushElement(def);
		} else {
			ElementDefinition def = (ElementDefinition) this.elementStack.peek();
			// declareNamespaces runs for every start, even when declarations are ignored, so each
			// end's popScope has an entry to undo.
			declareNamespaces(attributes,
					def.declaresNamespaces());
			def.handleStart(this, qName, attributes);
		}
	}

	/**
	 * Example with mappings {U,5},{null,0}: a declaration of U gets 5, and other URIs get
	 * uriCounter+1, first 2, then 3.
	 */
	private void assignUriIndex(NamespaceDeclaration decl) {

		NamespaceMapping[] mappings = this.mappings;
		int i = 0;
		while (true) {
			if (mappings[i].uri == null) {
				this.uriCounter++;
				decl.index = this.uriCounter;
				return;
			}
			NamespaceMapping mapping = mappings[i];
			if (decl.uri.compareTo(mapping.uri) == 0) {
				decl.index = mapping.index;
				break;
			}
			i++;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if(listener != null)
		{
			try {
				listener.onCharacters(ch, start, length);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
		
		((ElementDefinition) this.elementStack.peek()).characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		((ElementDefinition) this.elementStack.peek()).handleEnd(this, qName);
		popScope();
		if(listener != null)
		{
			try {
				listener.onEndElement(qName);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
	}

	protected void popScope() {
		NamespaceScope scope = (NamespaceScope) this.scopeStack.peek();
		// elementCount counts elements that joined this scope without declaring; zero means the
		// end belongs to the element that pushed the scope. For <a xmlns:x="u"><b/></a>, b raises
		// the count to 1, its end lowers it to 0, and a's end pops the scope.
		if (scope.elementCount == 0) {
			this.scopeStack.pop();
			// The cached declaration may belong to the popped scope.
			this.cachedNamespace = null;
		} else {
			scope.elementCount = scope.elementCount - 1;
		}
	}

	/**
	 * The array must end with a null-uri entry; see assignUriIndex.
	 */
	public final void setMappings(NamespaceMapping[] mappings) {
		this.mappings = mappings;
	}

	private void declareNamespaces(Attributes attributes,
			boolean declaresNamespaces) {

		NamespaceScope scope = null;
		if (declaresNamespaces) {

			int count = attributes.getLength();
			for (int i = 0; i < count; i++) {

				String qName = attributes.getQName(i);
				// Accepts "xmlns" for the default namespace and "xmlns:p"; other names starting
				// with xmlns leave namespaceName null and are ignored.
				if (qName.startsWith("xmlns")) {
					String namespaceName = null;
					if (qName.length() == "xmlns".length()) {
						namespaceName = "";
					} else {
						if (qName.length() > "xmlns".length()) {
							int offset = "xmlns".length();
							if (qName.charAt(offset) == ':') {
								namespaceName = qName.substring(offset + 1);
							}
						}
					}
					if (namespaceName != null) {
						if (scope == null) {
							scope = new NamespaceScope();
						}
						NamespaceDeclaration decl = new NamespaceDeclaration();
						decl.uri = attributes.getValue(i);
						// Prefixes are stored with their colon, "p:", to match the qName prefix
						// that findNamespaceByPrefix cuts; the default prefix stays empty.
						if (namespaceName.length() == 0) {
							decl.prefix = namespaceName;
						} else {
							decl.prefix = new StringBuilder(namespaceName)
									.append(':').toString();
						}
						scope.add(decl);
						assignUriIndex(decl);
					}
				}
			}
		}

		// Each start has exactly one effect: a new scope for its declarations, an empty scope when
		// the stack is empty, or one more element counted on the current scope.
		if (scope != null) {
			this.scopeStack.push(scope);
			this.cachedNamespace = null;
		} else if (this.scopeStack.isEmpty()) {
			NamespaceScope emptyScope = new NamespaceScope();

			this.scopeStack.push(emptyScope);
			this.cachedNamespace = null;
		} else {
			NamespaceScope scope2 = (NamespaceScope) this.scopeStack.peek();
			scope2.elementCount = scope2.elementCount + 1;
		}
	}

	/**
	 * Must be called while the start tag of the element to skip is being handled, because
	 * SkipHandler counts that element as already open.
	 */
	public final void skipElement() {
		this.reader.setContentHandler(new SkipHandler(this));
	}

	public final NamespaceDeclaration findNamespaceByIndex(int index) {

		// On a cache miss, scopeStack is scanned with its iterator, which runs from the bottom, so
		// the outermost scope with that index wins; a null result leaves the cache unchanged.
		if ((this.cachedNamespace == null)
				|| (this.cachedNamespace.index != index)) {
			Iterator it = this.scopeStack.iterator();
			while (it.hasNext()) {
				NamespaceScope scope = (NamespaceScope) it.next();
				NamespaceDeclaration decl = scope.findByIndex(index);
				if (decl != null) {
					this.cachedNamespace = decl;
					return decl;
				}
			}
			return null;
		}
		return this.cachedNamespace;
	}

	public final NamespaceDeclaration findNamespaceByPrefix(String qName) {

		// lastIndexOf means "a:b:c" gives prefix "a:b:"; a qName without a colon uses the default
		// namespace, which bypasses the cache.
		int index = qName.lastIndexOf(':');
		String prefix;
		if (index == -1) {
			return findDefaultNamespace();
		}
		// For "wp:anchor" the prefix is "wp:", colon included, matching how declareNamespaces
		// stores prefixes.
		prefix = qName.substring(0, index + 1);
		if ((this.cachedNamespace != null)
				&& (this.cachedNamespace.prefix.compareTo(prefix) == 0)) {
			return this.cachedNamespace;
		}

		NamespaceDeclaration decl;
		Iterator it;
		Stack scopes = this.scopeStack;
		// Searched innermost scope first, so an inner redeclaration of a prefix shadows outer
		// ones; within one scope, the first declaration listed wins.
		for (int s = scopes.size() - 1; s >= 0; s--) {
			NamespaceScope scope = (NamespaceScope) scopes.get(s);
			it = scope.declarations.iterator();
			while (it.hasNext()) {
				decl = (NamespaceDeclaration) it.next();
				if (decl.prefix.compareTo(prefix) == 0) {
					this.cachedNamespace = decl;
					return decl;
				}
			}
		}
		return null;
	}

	public final NamespaceDeclaration findDefaultNamespace() {
		Stack scopes = this.scopeStack;

		// The innermost scope with a default namespace wins; null if no scope declared one.
		for (int s = scopes.size() - 1; s >= 0; s--) {
			NamespaceScope scope = (NamespaceScope) scopes.get(s);
			if (scope.defaultNamespace != null) {
				return scope.defaultNamespace;
			}
		}
		return null;
	}

	public final ElementDefinition peekElement() {
		return this.elementStack.isEmpty() ? null
				: (ElementDefinition) this.elementStack.peek();
	}

	/**
	 * A null listener is ignored rather than clearing the current one, which is clearListener's
	 * job; onStart fires right away.
	 */
	public final void setListener(ParseListener listener) throws IOException {
		if (listener != null) {
			this.listener = listener;
			this.listener.onStart();
		}
	}

	public final void clearListener() {
		this.listener = null;
	}

	/**
	 * Unlike declareNamespaces, prefixes are returned without the colon: xmlns:w="u" gives
	 * ("w","u"), and "xmlns" gives an empty prefix. Names such as "xmlnsx" are skipped.
	 */
	public static LinkedList collectNamespaces(Attributes attributes) {

		LinkedList result = new LinkedList();
		int attrCount = attributes.getLength();
		for (int i = 0; i < attrCount; i++) {
			String qName = attributes.getQName(i);
			if (qName.startsWith("xmlns")) {
				String namespacePrefix = "";
				if (qName.length() > "xmlns".length()) {
					if (qName.charAt("xmlns".length()) != ':') {
						continue;
					}
					namespacePrefix = qName.substring("xmlns".length() + 1);
				}
				result.add(new PrefixUriPair(namespacePrefix, attributes
						.getValue(i)));
			}
		}
		return result;
	}
}
