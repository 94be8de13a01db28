/*
 * SAX handler that reads a GetFolder SOAP response by walking a fixed schema tree alongside the
 * document, acting only on known elements and skipping all others together with their contents.
 * startElement descends into a matching child node and creates or fills builders, characters
 * collects text for the current node, and endElement moves finished values into their parent and
 * climbs back. Folders wait in a pending list until their response message closes. They then
 * become FolderInfo objects in results, flagged successful only when the message reported Success
 * and NoError and the folder has an id and change key.
 */
package com.ralrafen.android.rightswatch.ews;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class GetFolderHandler extends DefaultHandler {
    /**
     * Root of the tree, a nameless node whose only child is s:Envelope; the static block builds it
     * once and every instance shares it.
     */
    static final GetFolderSchemaNode schema;
    
	/**
	 * depth counts open elements, and matchedDepth is the depth of the innermost element that
	 * matched a schema node, so the two are equal only while the parser sits directly inside
	 * currentNode's element.
	 */
	int depth = 0;
	int matchedDepth = 0;
	
	boolean success;
	String responseClass;
	StringBuilder messageText;

	GetFolderSchemaNode currentNode = null;	
	GetFolderBuilder currentFolder = null;
	/**
	 * Folders finished inside the current response message, held until that message closes and its
	 * status is known.
	 */
	private ArrayList pendingFolders = null;
    /**
     * FolderInfo objects for every folder seen, in document order.
     */
    ArrayList results = new ArrayList();
    
    StringBuilder valueBuffer = null;
	boolean inValues = false;
    
	public GetFolderHandler() {
		super();
		success = false;
		messageText = null; 
		currentNode = schema; 
	}
	
	static { // global schema specification
		// Tags are compared against qName with the prefix included, so the response must use these
		// exact s:, m: and t: prefixes, though case is ignored.
		GetFolderSchemaNode rt, emi, bdi, gfri, dmi, ffi, fli, fli2, epi, eti, vli, vli2;
		
		rt = new GetFolderSchemaNode(null, null);
		rt.children = new GetFolderSchemaNode[1];

		rt.children[0] = emi = new GetFolderSchemaNode("s:Envelope", rt);
		
		emi.children = new GetFolderSchemaNode[1];
		emi.children[0] = bdi = new GetFolderSchemaNode("s:Body", emi);
		
		bdi.children = new GetFolderSchemaNode[2];
		bdi.children[0] = gfri = new GetFolderSchemaNode("m:GetFolderResponse", bdi);
		bdi.children[1] = ffi = new GetFolderSchemaNode("s:Fault", bdi);
		ffi.fieldKind = FolderFieldKind.FAULT;
		
		gfri.children = new GetFolderSchemaNode[1];
		gfri.children[0] = dmi = new GetFolderSchemaNode("m:ResponseMessages", gfri);
		
		dmi.children = new GetFolderSchemaNode[1];
		dmi.children[0] = fli = new GetFolderSchemaNode("m:GetFolderResponseMessage", dmi);
		fli.fieldKind = FolderFieldKind.RESPONSE_MESSAGE;
		fli.responseKind = FolderResponseKind.RESPONSE_MESSAGE;		
		
		fli.children = new GetFolderSchemaNode[2];
		fli.children[0] = eti = new GetFolderSchemaNode("m:ResponseCode", fli);
		eti.valueKind = FolderValueKind.RESPONSE_CODE;
		// In our instance, we don't care about other elements of the GetFolderResponseMessage tag set.
		fli.children[1] = fli2 = new GetFolderSchemaNode("m:Folders", fli);

		fli2.children = new GetFolderSchemaNode[1];
		fli2.children[0] = epi = new GetFolderSchemaNode("t:Folder", fli2);
		epi.fieldKind = FolderFieldKind.FOLDER;
		epi.responseKind = FolderResponseKind.FOLDER;
		
		epi.children = new GetFolderSchemaNode[2];
		epi.children[0] = eti = new GetFolderSchemaNode("t:FolderId", epi);
		eti.fieldKind = FolderFieldKind.FOLDER_ID;
		// In our instance, we don't care about other elements of the Folder tag set.
		epi.children[1] = epi = new GetFolderSchemaNode("t:ExtendedProperty", epi);
		epi.fieldKind = FolderFieldKind.EXTENDED_PROPERTY;
		epi.responseKind = FolderResponseKind.EXTENDED_PROPERTY;

		epi.children = new GetFolderSchemaNode[2];
		epi.children[0] = eti = new GetFolderSchemaNode("t:ExtendedFieldURI", epi);
		eti.fieldKind = FolderFieldKind.EXTENDED_FIELD_URI;
		epi.children[1] = vli = new GetFolderSchemaNode("t:Values", epi);

		vli.children = new GetFolderSchemaNode[1];
		vli.children[0] = vli2 = new GetFolderSchemaNode("t:Value", vli);
		vli2.fieldKind = FolderFieldKind.VALUE;
		vli2.valueKind = FolderValueKind.VALUE;
		vli2.responseKind = FolderResponseKind.VALUE;
		
		schema = rt;
	}
	
	/**
	 * Text is taken only when no skipped element is open; SAX may split one text node across
	 * several calls, which is why the text is appended rather than assigned.
	 */
	@Override public final void characters(char[] ch, int start, int length) { // accumulate data as it's received.
		if (depth==matchedDepth) switch (currentNode.valueKind) {
			case RESPONSE_CODE: // message status
				messageText.append(ch,start,length);
				break;
			case VALUE: // extended property value text
				// Relies on the t:Value start having created valueText for the current property.
				currentFolder.extendedProperty.valueText.append(ch,start,length);
				break;
			default:
			    break;
		}
	}

	@Override public final void startElement(String ns, String localName, String qName, Attributes atts) {
		// Children are searched only at the matched depth, so a known tag name nested inside an
		// unknown element never matches.
		if (currentNode.children != null && depth==matchedDepth) {
			for (GetFolderSchemaNode child : currentNode.children) {
				if (child.name.equalsIgnoreCase(qName)) {
					// Descending sets both counters to the new depth.
					matchedDepth = ++depth;
					currentNode = child;
					
					switch (currentNode.fieldKind) {
						case VALUE: // value element
							// A fresh buffer for each t:Value keeps the values of one property
							// apart.
							currentFolder.extendedProperty.valueText = new StringBuilder();
							return;
						case EXTENDED_FIELD_URI:
						    currentFolder.extendedProperty.propertyTag = atts.getValue("PropertyTag");
                            currentFolder.extendedProperty.propertyType = atts.getValue("PropertyType");
                            return;
						case EXTENDED_PROPERTY: // extended property tag set
						    // Replaces any earlier builder, which its own end tag has already
						    // either saved to properties or dropped.
						    currentFolder.extendedProperty = new ExtendedPropertyBuilder(this);
						    return;
						case FOLDER_ID:
						    currentFolder.id = atts.getValue("Id");
						    currentFolder.changeKey = atts.getValue("ChangeKey");
						    return;
                        case FOLDER: // folder tag set
                            // A new builder for each t:Folder; it joins pendingFolders only at the
                            // folder's end tag.
                            currentFolder = new GetFolderBuilder(this);
                            return;
						case RESPONSE_MESSAGE: // start of function response tag set
							responseClass = atts.getValue("ResponseClass");
							// ResponseClass is compared after trimming with case ignored, and a
							// missing attribute counts as failure.
							success = (responseClass!=null && responseClass.trim().equalsIgnoreCase("Success"));
							messageText = new StringBuilder();
							// Starts a new pending list; folders from an earlier response message
							// have already been moved to results.
							pendingFolders = new ArrayList();
							return;
						case FAULT: // SOAP fault
							inValues = true;
							return;
						default:
							return;						
					}
				}
			}
		}
		// An unknown element, or any element inside one, only raises depth: after s:Envelope,
		// s:Body, m:GetFolderResponse, m:ResponseMessages and m:GetFolderResponseMessage both
		// counters are 5, and an unknown child raises depth to 6 while matchedDepth stays 5, so
		// its text is ignored and its end tag returns depth to 5.
		++depth;
	}
	
	@Override public final void endElement(String ns, String localname, String qName) throws SAXException {
		// An end tag when depth is already 0 means more closes than opens, which is reported as a
		// SAXException.
		if (depth>0 && currentNode!=null)
		{
			// Only the end of the matched element pops the schema; for a skipped element, depth
			// just drops back.
			if (currentNode.name != null && depth == matchedDepth && currentNode.name.equalsIgnoreCase(qName)) {
				switch (currentNode.responseKind) {
					case VALUE:
						// Length is not trimmed, so whitespace-only text counts as a value, while
						// an empty value is not recorded.
						if (currentFolder.extendedProperty.valueText.length() > 0) {
                            if (currentFolder.extendedProperty.values == null) {
                                currentFolder.extendedProperty.values = new ArrayList();
                            }
                            currentFolder.extendedProperty.values.add(currentFolder.extendedProperty.valueText.toString());
                            currentFolder.extendedProperty.valueText = null;
                        }
						break;
					case EXTENDED_PROPERTY:
					    if (currentFolder.extendedProperty != null) {
					        // A property is kept only with a tag, a type and at least one value;
					        // for example, one with a tag and type whose t:Value elements were all
					        // empty is dropped.
					        if (EwsUtils.hasText(currentFolder.extendedProperty.propertyTag) && EwsUtils.hasText(currentFolder.extendedProperty.propertyType)) {
					            if (currentFolder.extendedProperty.values != null && currentFolder.extendedProperty.values.size() > 0) {
	                                if (currentFolder.properties == null) {
	                                    currentFolder.properties = new ArrayList();
	                                }
	                                currentFolder.properties.add(currentFolder.extendedProperty);
	                            }
					        }
                            currentFolder.extendedProperty = null;
                        }
                        break;
					case FOLDER:
						// Folders are added without any check; filtering happens when the response
						// message ends.
						pendingFolders.add(currentFolder);
						currentFolder = null;
						break;
					case RESPONSE_MESSAGE:
						if (success && messageText.toString().trim().equalsIgnoreCase("NoError")) {
						    // On success, each folder with an id and change key is flagged
						    // successful, but every folder, flagged or not, becomes a FolderInfo.
						    for (GetFolderBuilder fbi : (ArrayList<GetFolderBuilder>)pendingFolders) {
						        if (EwsUtils.hasText(fbi.id) && EwsUtils.hasText(fbi.changeKey)) {
						            fbi.success = true;
						        }
						        results.add(new FolderInfo(this, fbi));
						    }
                        } else {
                            // Otherwise the folders are still reported, with success left false.
                            for (GetFolderBuilder fbi : (ArrayList<GetFolderBuilder>)pendingFolders) {
                                results.add(new FolderInfo(this, fbi));
                            }
                        }
                        pendingFolders = null;
						break;
					default:
						break;
				}
				
				// Climbing back sets both counters to the parent's depth.
				matchedDepth = --depth;
				currentNode = currentNode.parent;
			}
			else --depth;
		}
		else throw new SAXException();
	}
}
