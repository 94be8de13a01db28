/*
 * SAX handler that reads a GetItem SOAP response with the same schema walk as GetFolderHandler,
 * using a static tree of ItemSchemaNode in which depth and matchedDepth tell a known element from
 * a skipped one. Messages are built from t:ItemId, t:Body and the file attachments under
 * t:Attachments. At the end of each message it is kept only if it has an id and change key. Kept
 * messages wait in pendingItems and are appended to items only when their response message
 * reported Success and a NoError code; otherwise they are discarded.
 */
package com.ralrafen.android.rightswatch.ews;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class GetItemHandler extends DefaultHandler {
    
    /**
     * Root shared by all instances; its single child is s:Envelope.
     */
    static final ItemSchemaNode schema;
    
	int depth = 0;
	int matchedDepth = 0;
	
	String responseClass;

	ItemSchemaNode currentNode = null;
	
	ByteArrayOutputStream output = null;
    /**
     * MessageBuilder objects from every successful response message, in document order.
     */
    ArrayList items = new ArrayList();

	public GetItemHandler() {
		super();
		currentNode = schema; 
	}

	static { // global schema specification
		ItemSchemaNode rt, emi, bdi, gfri, dmi, mii, mii2, eti;
		ItemSchemaNode fai, cti, mti, ci;
		
		rt = new ItemSchemaNode(null, null);
		rt.children = new ItemSchemaNode[1];

		rt.children[0] = emi = new ItemSchemaNode("s:Envelope", rt);
		
		emi.children = new ItemSchemaNode[1];
		emi.children[0] = bdi = new ItemSchemaNode("s:Body", emi);
		
		bdi.children = new ItemSchemaNode[2];
		bdi.children[0] = gfri = new ItemSchemaNode("m:GetItemResponse", bdi);
		bdi.children[1] = fai = new ItemSchemaNode("s:Fault", bdi);
		fai.fieldKind = ItemFieldKind.FAULT;
		
		gfri.children = new ItemSchemaNode[1];
		gfri.children[0] = dmi = new ItemSchemaNode("m:ResponseMessages", gfri);
		
		dmi.children = new ItemSchemaNode[1];
		dmi.children[0] = mii = new ItemSchemaNode("m:GetItemResponseMessage", dmi);
		mii.fieldKind = ItemFieldKind.RESPONSE_MESSAGE;
		mii.responseKind = ItemResponseKind.RESPONSE_MESSAGE;		
		
		mii.children = new ItemSchemaNode[2];
		mii.children[0] = eti = new ItemSchemaNode("m:ResponseCode", mii);
		eti.valueKind = ItemValueKind.RESPONSE_CODE;
		// In our instance, we don't care about other elements of the GetItemResponseMessage tag set.
		mii.children[1] = mii2 = new ItemSchemaNode("m:Items", mii);

		mii2.children = new ItemSchemaNode[1];
		mii2.children[0] = mti = new ItemSchemaNode("t:Message", mii2);
		mti.fieldKind = ItemFieldKind.MESSAGE;
		mti.responseKind = ItemResponseKind.MESSAGE;
		
		mti.children = new ItemSchemaNode[3];
		mti.children[0] = eti = new ItemSchemaNode("t:ItemId", mti);
		eti.fieldKind = ItemFieldKind.ITEM_ID;
		// In our instance, we don't care about other elements of the Message tag set.
		mti.children[1] = eti = new ItemSchemaNode("t:Body", mti);
		eti.fieldKind = ItemFieldKind.BODY;
		eti.valueKind = ItemValueKind.BODY;
        // t:Attachments has no kind of its own and only leads to t:FileAttachment children, so
        // other attachment elements are skipped.
        mti.children[2] = ci = new ItemSchemaNode("t:Attachments", mti);

          ci.children = new ItemSchemaNode[1];
          ci.children[0] = fai = new ItemSchemaNode("t:FileAttachment", ci);
          fai.fieldKind = ItemFieldKind.FILE_ATTACHMENT;
          fai.responseKind = ItemResponseKind.FILE_ATTACHMENT;
      
          // Name, ContentType and ContentId carry only value kinds, so their text is appended to
          // the current attachment.
          fai.children = new ItemSchemaNode[4];
          fai.children[0] = cti = new ItemSchemaNode("t:AttachmentId", fai); 
          cti.fieldKind = ItemFieldKind.ATTACHMENT_ID;
          fai.children[1] = cti = new ItemSchemaNode("t:Name", fai); cti.valueKind = ItemValueKind.ATTACHMENT_NAME;
          fai.children[2] = cti = new ItemSchemaNode("t:ContentType", fai); cti.valueKind = ItemValueKind.CONTENT_TYPE;
          fai.children[3] = cti = new ItemSchemaNode("t:ContentId", fai); cti.valueKind = ItemValueKind.CONTENT_ID;
		
		schema = rt;
	}
	
	StringBuilder messageText = null;
	/**
	 * Messages accepted within the current response message, waiting for its status.
	 */
	ArrayList pendingItems = null;
	boolean inAttachments = false;

	AttachmentBuilder currentAttachment = null;
	MessageBuilder currentMessage = null;
	
	boolean success = false;

	/**
	 * Text inside skipped elements is ignored because depth differs from matchedDepth; text is
	 * appended because SAX may deliver one text node across several calls.
	 */
	@Override public final void characters(char[] ch, int start, int length) { // accumulate data as it's received.
		if (depth==matchedDepth) switch (currentNode.valueKind) {
			case RESPONSE_CODE: // message status
				messageText.append(ch,start,length);
				break;
			case BODY: // message body
				// Depends on the t:Message start having created currentMessage.
				currentMessage.body.append(ch,start,length);
				break;
			case ATTACHMENT_NAME: // attachment name
			    currentAttachment.name.append(ch,start,length);
				break;
			case CONTENT_TYPE: // attachment content type
                currentAttachment.contentType.append(ch,start,length);
                break;
			case CONTENT_ID: // attachment content ID
                currentAttachment.contentId.append(ch,start,length);
                break;
			default:
			    break;
		}
	}

	@Override public final void startElement(String ns, String localName, String qName, Attributes atts) {
		// Searching only at the matched depth keeps known tag names nested inside unknown elements
		// from matching.
		if (currentNode.children != null && depth==matchedDepth) {
			for (ItemSchemaNode child : currentNode.children) {
				if (child.name.equalsIgnoreCase(qName)) {
					matchedDepth = ++depth;
					currentNode = child;
					
					switch (currentNode.fieldKind) {
						case ATTACHMENT_ID: // attachment id
						    // Relies on the t:FileAttachment start having created
						    // currentAttachment.
						    currentAttachment.id = atts.getValue("Id");
						    return;
						case FILE_ATTACHMENT: // attachment tag set
						    currentAttachment = new AttachmentBuilder(this);
						    return;
						case BODY: // message body
						    // The BodyType attribute is stored here, while the body text arrives
						    // through characters.
						    currentMessage.bodyType = atts.getValue("BodyType");
						    return;
						case ITEM_ID:
						    currentMessage.id = atts.getValue("Id");
						    currentMessage.changeKey = atts.getValue("ChangeKey");
						    return;
                        case MESSAGE: // message tag set
                            currentMessage = new MessageBuilder(this);
                            return;
						case RESPONSE_MESSAGE: // start of function response tag set
							responseClass = atts.getValue("ResponseClass");
							// ResponseClass must equal Success after trimming, with case ignored;
							// a missing attribute means failure.
							success = (responseClass!=null && responseClass.trim().equalsIgnoreCase("Success"));
							messageText = new StringBuilder();
							pendingItems = new ArrayList();
							return;
						case FAULT: // SOAP fault
							inAttachments = true;
							return;
						default:
							return;						
					}
				}
			}
		}
		// For an unknown element only depth rises, for example from 5 to 6 while matchedDepth
		// stays 5.
		++depth;
	}
	
	@Override public final void endElement(String ns, String localname, String qName) throws SAXException {
		// Throws SAXException when an end tag arrives with no open element.
		if (depth>0 && currentNode!=null)
		{
			if (currentNode.name != null && depth == matchedDepth && currentNode.name.equalsIgnoreCase(qName)) {
				switch (currentNode.responseKind) {
					case FILE_ATTACHMENT:
					    // An attachment is added to the message only if its Id attribute and
					    // accumulated name both pass EwsUtils.hasText; otherwise it is dropped.
					    if (EwsUtils.hasText(currentAttachment.id) && EwsUtils.hasText(currentAttachment.name.toString())) {
					        currentMessage.attachments.add(currentAttachment);
					    }
					    currentAttachment = null;
					    break;
					case MESSAGE:
					    // Messages without an id or change key never reach pendingItems.
					    if (EwsUtils.hasText(currentMessage.id) && EwsUtils.hasText(currentMessage.changeKey)) {
					        pendingItems.add(currentMessage);
					    }
						currentMessage = null;
						break;
					case RESPONSE_MESSAGE:
						// Both checks must hold; for example, a Success class with any code other
						// than NoError discards every pending message.
						if (success && messageText.toString().trim().equalsIgnoreCase("NoError")) {
	                        items.addAll(pendingItems);
						}
						// Cleared so that a later response message starts its own list.
						pendingItems = null;
						break;
					default:
					    break;
				}
				
				// Pops to the parent node, with both counters at the parent's depth.
				matchedDepth = --depth;
				currentNode = currentNode.parent;
			}
			else --depth;
		}
		else throw new SAXException();
	}
}
