package com.ralrafen.android.rightswatch.ews;

import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that follows only the Autodiscover/Response/Account path. It collects protocol URLs
 * and any redirect address. Every other element only changes depth.
 */
public final class AutodiscoverParser extends DefaultHandler {

	// The specific schema paths we watch
	//
	static final AutodiscoverSchemaNode rootElement;
	static {
		final AutodiscoverSchemaNode rootElement_ = rootElement = new AutodiscoverSchemaNode(null, null);
		rootElement_.children = new AutodiscoverSchemaNode[] {
			new AutodiscoverSchemaNode("Autodiscover", rootElement_)
		};
		rootElement_.children[0].children = new AutodiscoverSchemaNode[] {
			new AutodiscoverSchemaNode("Response", rootElement_.children[0])
		};
		rootElement_.children[0].children[0].children = new AutodiscoverSchemaNode[] {
			new AutodiscoverSchemaNode("Account", rootElement_.children[0].children[0])
		};
		{
			final AutodiscoverSchemaNode account_ = rootElement_.children[0].children[0].children[0];
			account_.nodeKind = AutodiscoverNodeKind.Account_start;
			account_.endKind = AutodiscoverEndKind.Account_end;
			account_.children = new AutodiscoverSchemaNode[] {
				new AutodiscoverSchemaNode("Protocol", account_),
				new AutodiscoverSchemaNode("Action", account_),
				new AutodiscoverSchemaNode("RedirectAddr", account_)
			};
			{
				final AutodiscoverSchemaNode protocol_ = account_.children[0];
				protocol_.nodeKind = AutodiscoverNodeKind.Protocol_start;
				protocol_.endKind = AutodiscoverEndKind.Protocol_end;
				protocol_.children = new AutodiscoverSchemaNode[] {
					new AutodiscoverSchemaNode("Type", protocol_),
					new AutodiscoverSchemaNode("ASUrl", protocol_)
				};
				protocol_.children[0].textKind = AutodiscoverTextKind.Type;
				protocol_.children[1].textKind = AutodiscoverTextKind.ASUrl;
			}
			account_.children[1].textKind = AutodiscoverTextKind.Action;
			account_.children[2].textKind = AutodiscoverTextKind.RedirectAddr;
		}
	}
	
	// List state data
	//
	int depth = 0;
	/**
	 * Equals depth only while the innermost open element is the matched schema node. An unmatched
	 * element raises depth alone, so its text and children are ignored until it closes.
	 */
	int matchedDepth = 0;
	AutodiscoverSchemaNode current = null;

	// Output
	StringBuilder addressBuilder = null;
	StringBuilder actionBuilder = null;
	StringBuilder typeBuilder = null;
	StringBuilder redirectBuilder = null;
	String actionValue;
	ArrayList exchangeAddresses = new ArrayList();
	ArrayList expressAddresses = new ArrayList();
	boolean redirectFound = false;
	String redirectAddress = null;



	/**
	 * Constructor and triggers
	 */
	
	public AutodiscoverParser() {
		current = rootElement;
	}

	@Override
	public final void startElement(String namespaceURI, String localName, String name, Attributes attrs) {
		boolean doIgnore = true;
		if (current.children != null) {
			// Check for match
			if (depth == matchedDepth) {
				boolean isMatched = false;
				for (AutodiscoverSchemaNode node: current.children) {
					// Compares against the qualified name, ignoring case, so a prefixed element
					// name never matches. The first child with that name wins.
					if (node.name.equalsIgnoreCase(name)) {
						// Descend into the matched element
						matchedDepth = ++depth;
						current = node;
						// Builders are renewed for each Protocol or Account, so text from an
						// earlier one does not carry over.
						if (node.nodeKind == AutodiscoverNodeKind.Protocol_start) {
							// We are in a Protocol, allocate
							addressBuilder = new StringBuilder();
							actionBuilder = new StringBuilder();
						} else if (node.nodeKind == AutodiscoverNodeKind.Account_start) {
							// We are in an Account, allocate
							typeBuilder = new StringBuilder();
							redirectBuilder = new StringBuilder();
						}
						isMatched = true;
						break;
					}
				}
				doIgnore = !isMatched;
			}
		}
		if (doIgnore)
			++depth;
	}

	@Override
	public final void characters(char ch[], int start, int length) {
		if (depth == matchedDepth) {
			switch (current.textKind) {
			// A Protocol's Type text goes into actionBuilder, which Protocol_end compares with
			// EXCH and EXPR.
			case AutodiscoverTextKind.Type:
				// Start composition
				actionBuilder.append(ch, start, length);
				break;
			case AutodiscoverTextKind.ASUrl:
				// Start composition
				addressBuilder.append(ch, start, length);
				break;
			// An Account's Action text goes into typeBuilder, which Account_end compares with
			// redirectAddr.
			case AutodiscoverTextKind.Action:
				// Start composition
				typeBuilder.append(ch, start, length);
				break;
			case AutodiscoverTextKind.RedirectAddr:
				// Start composition
				redirectBuilder.append(ch, start, length);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void endElement(String namespaceURI, String localName, String name) 
		throws SAXException {
		// At depth 0 no element is open, so the end tag is rejected.
		if (depth > 0 && current != null) {
			if (depth == matchedDepth && current.name != null && current.name.equalsIgnoreCase(name)) {
				switch (current.endKind) {
				case AutodiscoverEndKind.Protocol_end:
					actionValue = actionBuilder.toString().trim();
					if (actionValue.equalsIgnoreCase("EXCH")) {
						// The trimmed ASUrl is kept only for types EXCH or EXPR. Any other type
						// drops it.
						addUnique(addressBuilder.toString().trim(), exchangeAddresses);					
					} else if (actionValue.equalsIgnoreCase("EXPR")) {
						addUnique(addressBuilder.toString().trim(), expressAddresses);										
					}
					addressBuilder = null;
					addressBuilder = null;
					break;
				case AutodiscoverEndKind.Account_end:
					actionValue = typeBuilder != null ? typeBuilder.toString().trim() : "";
					if (actionValue.equalsIgnoreCase("redirectAddr")) {
						redirectFound = true;
						redirectAddress = redirectBuilder.toString().trim();
					}
					break;
				default:
					break;
				}
				// The parent becomes the innermost open element again, so matching resumes among
				// its children.
				current = current.parent;
				--depth;
				matchedDepth = depth;
			} else {
				--depth;
			}
		} else {
			throw new SAXException();
		}
	}
	
	/**
	 * Adds url unless it is empty or already present ignoring case. The list keeps the first
	 * spelling seen and the arrival order.
	 */
	private static void addUnique(String url, ArrayList list) {
		if (!url.isEmpty()) {
			boolean addIt = true;
			Iterator it = list.iterator();
			while (it.hasNext()) {
				if (((String)it.next()).equalsIgnoreCase(url)) {
					addIt = false;
					break;
				}
			}
			if (addIt)
				list.add(url);
		}
	}
	
}
