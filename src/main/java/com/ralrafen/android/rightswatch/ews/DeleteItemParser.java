package com.ralrafen.android.rightswatch.ews;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a DeleteItem SOAP response. It records one Boolean per
 * DeleteItemResponseMessage, in document order, and notes whether a SOAP fault appeared.
 */
public final class DeleteItemParser extends DefaultHandler {

	// The specific schema paths we watch
	//
	static final SchemaNode rootElement;
	static {
		final SchemaNode rootElement_ = rootElement = new SchemaNode(null, null);
		// Names include their prefixes and are matched against the qualified name, so a response
		// using other prefixes matches nothing.
		rootElement_.children = new SchemaNode[] {
			new SchemaNode("s:Envelope", rootElement_)
		};
		rootElement_.children[0].children = new SchemaNode[] {
			new SchemaNode("s:Body", rootElement_.children[0])
		};
		rootElement_.children[0].children[0].children = new SchemaNode[] {
			new SchemaNode("m:DeleteItemResponse", rootElement_.children[0].children[0]),
			new SchemaNode("s:Fault", rootElement_.children[0].children[0])
		};
		rootElement_.children[0].children[0].children[0].children = new SchemaNode[] {
			new SchemaNode("m:ResponseMessages", rootElement_.children[0].children[0].children[0])
		};
		rootElement_.children[0].children[0].children[0].children[0].children = new SchemaNode[] {
			new SchemaNode("m:DeleteItemResponseMessage", rootElement_.children[0].children[0].children[0].children[0])
		};
		rootElement_.children[0].children[0].children[0].children[0].children[0].children = new SchemaNode[] {
			new SchemaNode("m:ResponseCode", rootElement_.children[0].children[0].children[0].children[0].children[0])				
		};
		rootElement_.children[0].children[0].children[0].children[0].children[0].children[0].textKind = DeleteTextKind.ResponseCode;
		// The start and end hooks sit on the message element, whose ResponseClass attribute is
		// read. Its ResponseCode child only collects text.
		rootElement_.children[0].children[0].children[0].children[0].children[0].endKind = DeleteEndKind.ResponseCode_end;
		rootElement_.children[0].children[0].children[0].children[0].children[0].nodeKind = DeleteNodeKind.ResponseCode_start;
		// Fault has no children, so everything inside it is skipped and only its presence is
		// recorded.
		rootElement_.children[0].children[0].children[1].nodeKind = DeleteNodeKind.Fault_start;
	}
	
	// List state data
	//
	int depth = 0;
	/**
	 * Equal to depth only while directly inside a matched node. Text is collected only then.
	 */
	int matchedDepth = 0;
	SchemaNode current = null;
	ByteArrayOutputStream buffer = null;
	
	// Output
	ArrayList results = new ArrayList();
	String responseClassValue;
	boolean success = false;
	StringBuilder text = null;
	boolean faultFound = false;



	/**
	 * Constructor and triggers
	 */
	
	public DeleteItemParser() {
		current = rootElement;
	}

	@Override
	public final void startElement(String namespaceURI, String localName, String name, Attributes attrs) {
		boolean doIgnore = true;
		if (current.children != null) {
			// Check for match
			if (depth == matchedDepth) {
				boolean isMatched = false;
				for (SchemaNode node: current.children) {
					if (node.name.equalsIgnoreCase(name)) {
						// Descend into the matched element
						matchedDepth = ++depth;
						current = node;
						if (node.nodeKind == DeleteNodeKind.ResponseCode_start) {
							// We are in an item, allocate
							responseClassValue = attrs.getValue("ResponseClass");
							success = responseClassValue != null && responseClassValue.trim().equalsIgnoreCase("Success");
							text = new StringBuilder();
						} else if (node.nodeKind == DeleteNodeKind.Fault_start) {
							// Simply set the fault
							faultFound = true;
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
			case DeleteTextKind.ResponseCode:
				// Start composition
				text.append(ch, start, length);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void endElement(String namespaceURI, String localName, String name) 
		throws SAXException {
		// At depth 0 no element is open, so the end tag stops parsing with an exception.
		if (depth > 0 && current != null) {
			if (current.name != null && depth == matchedDepth && current.name.equalsIgnoreCase(name)) {
				switch (current.endKind) {
				case DeleteEndKind.ResponseCode_end:
					// Success with NoError gives true. Any other class gives true only with
					// ErrorItemNotFound, so Error plus ErrorItemNotFound gives true and Success
					// plus ErrorAccessDenied gives false.
					if (success) {
						results.add(Boolean.valueOf(text.toString().trim().equalsIgnoreCase("NoError")));
					} else {
						results.add(Boolean.valueOf(text.toString().trim().equalsIgnoreCase("ErrorItemNotFound")));
					}
					text = null;
					break;
				default:
					break;
				}
				current = current.parent;
				matchedDepth = --depth;
			} else {
				--depth;
			}
		} else {
			throw new SAXException();
		}
	}
	
}
