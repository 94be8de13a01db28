/*
 * Turns a SOAP FindItem response into MailMessage objects by walking a fixed tree of
 * FindItemSchemaNode entries as SAX events arrive. startElement steps into a child node when the
 * element's qualified name matches it and runs that node's start action. characters routes text
 * into the buffer chosen by the node's text target, and endElement runs the end action and steps
 * back to the parent. Each t:Message is collected into a MessageEntry and kept only if complete.
 * Kept entries are converted when their FindItemResponseMessage ends, only if it reported success
 * with NoError and no fault was seen before then, and the results accumulate in mailItems.
 */
package com.ralrafen.android.rightswatch.ews;

import com.ralrafen.android.rightswatch.lib.MailMessage;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML handler class for processing FindItem
 * responses.
 */
public final class FindItemResponseHandler
        extends DefaultHandler {
    /**
     * Scratch holder for attribute values read in startElement.
     */
    String attrValue;
    /**
     * Entry being filled between the start and end of a t:Message; null outside one, including
     * after a dropped message.
     */
    MessageEntry currentItem = null;
    /**
     * Sender name buffer, allocated when t:Name starts and released when it ends.
     */
    StringBuilder textBuffer = null;
    /**
     * Count of currently open elements, matched or not. Example: after s:Envelope opens, depth and
     * matchedDepth are both 1; an s:Header then makes depth 2 with matchedDepth still 1, so
     * nothing inside the header is matched or read, and its end returns depth to 1.
     */
    int depth = 0;
    /**
     * Depth of the innermost open element that matched the schema; children and text are
     * considered only while depth equals it.
     */
    int matchedDepth = 0;
    /**
     * Schema node of the element at matchedDepth.
     */
    FindItemSchemaNode currentNode = null;
    /**
     * Set from the ResponseClass attribute of the current FindItemResponseMessage and cleared when
     * that message ends.
     */
    boolean isSuccess = false;
    StringBuilder responseCodeBuffer = null;
    /**
     * Kept entries of the current response message; null outside a FindItemResponseMessage.
     */
    ArrayList items;
    /**
     * Counts every t:Message start, including messages later dropped as incomplete.
     */
    int itemCount = 0;
    /**
     * Set by any matched s:Fault; nothing in this class clears it, so it blocks conversion for the
     * rest of the parse.
     */
    boolean faultSeen = false;
    /**
     * Converted messages from every successful response message in the document, in document
     * order.
     */
    ArrayList mailItems;

    /**
     * Constructor
     */
    public FindItemResponseHandler() {
        super();
        // The walk starts at the nameless root, whose only child is s:Envelope.
        currentNode = schemaRoot;
        mailItems = new ArrayList();
    }

    /**
     * Receive notification of the start of an element.
     */
    @Override
    public final void startElement(
            String uri,
            String localName,
            String qName,
            Attributes attributes)
    {
        // are there any children to match?
        if (currentNode.children != null
                && depth == matchedDepth)
        {
            // Matching compares against qName including its prefix, ignoring case. So S:ENVELOPE
            // matches s:Envelope, but a differently prefixed envelope such as soap:Envelope does
            // not. The first matching child wins.
            for (FindItemSchemaNode child : currentNode.children) {
                if (child.name.equalsIgnoreCase(qName)) {
                    // Entering a matched element raises both counters together so that its own
                    // children and text become eligible.
                    matchedDepth = ++depth;
                    currentNode = child;
                    switch (currentNode.action) {

                        case RESPONSE_MESSAGE:
                            // ResponseClass is trimmed and compared case-insensitively; a missing
                            // attribute means failure.
                            attrValue = attributes.getValue("ResponseClass");
                            isSuccess = attrValue != null
                                    && attrValue.trim().equalsIgnoreCase("Success");
                            // in case we see the result code, allocate a
                            // result code buffer. Result code will be
                            // parsed only if we see a success
                            responseCodeBuffer = new StringBuilder();
                            // allocate a buffer for the items
                            items = new ArrayList();
                            break;

                        case ITEM_ID:
                            // currentItem is non-null here because t:ItemId exists only under
                            // t:Message, whose start created the entry.
                            currentItem.itemId = attributes.getValue("Id");
                            currentItem.changeKey = attributes.getValue("ChangeKey");
                            break;

                        case TEXT:
                            // A fresh buffer per t:Name, so each sender name is collected
                            // separately.
                            textBuffer = new StringBuilder();
                            break;

                        case EXTENDED_PROPERTY:
                            // Only a String property whose PropertyTag text equals 0x1000,
                            // ignoring case, marks the item as having body text. The value itself
                            // arrives in the sibling t:Value element.
                            attrValue = attributes.getValue("PropertyType");
                            if (attrValue != null
                                    && attrValue.equalsIgnoreCase("String"))
                            {
                                attrValue = attributes.getValue("PropertyTag");
                                if (attrValue != null
                                        && attrValue.equalsIgnoreCase("0x1000"))
                                    currentItem.hasBodyText = true;
                            }
                            break;

                        case MESSAGE:
                            // A new entry per t:Message, so data never carries over from a
                            // previous message.
                            currentItem = new MessageEntry(this);
                            ++itemCount;
                            break;

                        case FAULT:
                            faultSeen = true;
                            break;
                    }
                    // Returning here skips the unmatched-depth increment below; the matched case
                    // has already raised depth.
                    return;
                }
            }
        }
        // this moves down but does not match current node
        ++depth;
    }

    @Override
    public final void characters(char[] chars, int start, int length) {
        // Text is taken only when the innermost open element is the matched node. SAX may split
        // one text node across several calls, so every target appends.
        if (depth == matchedDepth) {

            switch (currentNode.textTarget) {
                case NONE:
                    break;

                case ITEM_CLASS:
                    currentItem.itemClass.append(chars, start, length);
                    break;

                case SENDER_NAME:
                    textBuffer.append(chars, start, length);
                    break;

                case RESPONSE_CODE:
                    responseCodeBuffer.append(chars, start, length);
                    break;

                case SUBJECT:
                    currentItem.subject.append(chars, start, length);
                    break;

                case DATE_TIME_RECEIVED:
                    currentItem.dateTimeReceived.append(chars, start, length);
                    break;

                case HAS_ATTACHMENTS:
                    currentItem.hasAttachments.append(chars, start, length);
                    break;

                case BODY_TEXT:
                    // Text of every t:Value under any t:ExtendedProperty lands in the same
                    // bodyText; hasBodyText alone decides later whether it is used.
                    currentItem.bodyText.append(chars, start, length);
                    break;

                case IS_READ:
                    currentItem.isRead.append(chars, start, length);
                    break;
            }
        }
    }

    /**
     * Closing an element that was not the matched one only lowers depth. Closing the matched node
     * runs its end action, then restores matchedDepth and currentNode to the parent. More end
     * events than starts raise a SAXException.
     */
    @Override
    public final void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        // must be forwarding or backtracking
        if (depth <= 0 || currentNode == null)
            throw new SAXException();
        // must also be exiting from a matching element
        if (currentNode.name == null
                || depth != matchedDepth
                || !currentNode.name.equalsIgnoreCase(qName))
        {
            // Leaving an unmatched element keeps matchedDepth and currentNode unchanged.
            --depth;
            return;
        }
        // we will exit from a matched element
        switch(currentNode.endAction) {
            case END_RESPONSE:
                // Conversion needs no fault so far, a Success ResponseClass, and a ResponseCode of
                // NoError after trimming, ignoring case. ResponseCode must therefore appear before
                // this message closes.
                if (!faultSeen
                        && isSuccess
                        && responseCodeBuffer != null
                        && responseCodeBuffer.toString().trim()
                            .equalsIgnoreCase("NoError"))
                {
                    // Each kept entry is converted independently, so one bad entry does not stop
                    // the others.
                    for (MessageEntry item : (ArrayList<MessageEntry>)items) {
                        try {
                            MailMessage mailItem;
                            mailItem = new MailMessage();
                            // The collected sender names become the summary through
                            // EwsUtils.joinValues.
                            mailItem.summary
                                    = EwsUtils.joinValues(item.categories, true);
                            // Boolean.valueOf gives true only for the text true in any case. The
                            // buffer is not trimmed, so surrounding whitespace or an empty element
                            // yields false.
                            mailItem.isRead
                                    = Boolean.valueOf(item.isRead.toString());
                            // DateTime.parse reads the ISO text and throws
                            // IllegalArgumentException on malformed input, which drops only this
                            // item.
                            mailItem.date
                                    = DateTime.parse(item.dateTimeReceived.toString());
                            mailItem.uniqueId = item.itemId;
                            mailItem.changeKey = item.changeKey;
                            // Preview is empty unless an ExtendedFieldURI matched the string
                            // property test above.
                            mailItem.preview
                                    = (item.hasBodyText ? item.bodyText.toString() : "");
                            mailItem.subject = item.subject.toString();
                            // Same untrimmed Boolean.valueOf rule as isRead.
                            mailItem.hasAttachments = Boolean.valueOf(item.hasAttachments.toString());
                            mailItem.itemClass = item.itemClass.toString();

                            mailItems.add(mailItem);
                        } catch (IllegalArgumentException ex) {
                            // The failing item is skipped and the loop continues with the next
                            // entry.
                            ex.printStackTrace();
                        }
                    }
                }

                // State is reset whether or not conversion ran, so the next
                // FindItemResponseMessage starts clean.
                responseCodeBuffer = null;
                isSuccess = false;
                items = null;
                break;

            case END_MESSAGE:
                // An entry is kept only with an id, a change key, a received time and at least one
                // sender name. Example: a message with no t:From element leaves categories empty
                // and is dropped. items is non-null here because its ancestor response message
                // allocated it.
                if (currentItem != null
                        && EwsUtils.hasText(currentItem.itemId)
                        && EwsUtils.hasText(currentItem.changeKey)
                        && currentItem.dateTimeReceived.length() > 0
                        && currentItem.categories.size() > 0)
                {
                    items.add(currentItem);
                }
                // Cleared for kept and dropped entries alike.
                currentItem = null;
                break;

            case END_SENDER:
                // The finished sender name and the item's categories go to EwsUtils.addIfAbsent.
                // textBuffer is non-null because this same node's start allocated it.
                EwsUtils.addIfAbsent(
                        currentItem.categories,
                        textBuffer.toString());
                textBuffer = null;
                break;
        }

        // backtrack one level
        --depth;
        // The parent is now the innermost matched element.
        matchedDepth = depth;
        currentNode = currentNode.parent;
    }

    // -------------------------------------------------------------------------
    // Construct the schema
    // -------------------------------------------------------------------------
    static final FindItemSchemaNode schemaRoot;

    static {
        // The root has no name, so it never matches an end tag; it only holds the top-level child.
        schemaRoot = new FindItemSchemaNode(null, null);
        schemaRoot.children = new FindItemSchemaNode[1];
        schemaRoot.children[0] = new FindItemSchemaNode("s:Envelope", schemaRoot);
        FindItemSchemaNode schemaEnvelopeNode
                = schemaRoot.children[0];

        schemaEnvelopeNode.children = new FindItemSchemaNode[1];
        schemaEnvelopeNode.children[0] = new FindItemSchemaNode("s:Body", schemaEnvelopeNode);
        FindItemSchemaNode schemaBodyNode
                = schemaEnvelopeNode.children[0];

        schemaBodyNode.children = new FindItemSchemaNode[2];
        schemaBodyNode.children[0] = new FindItemSchemaNode("m:FindItemResponse", schemaBodyNode);
        // A fault directly in the body is matched at this level.
        schemaBodyNode.children[1] = new FindItemSchemaNode("s:Fault", schemaBodyNode);
        schemaBodyNode.children[1].action = ElementAction.FAULT;
        FindItemSchemaNode schemaFindItemResponseNode
                = schemaBodyNode.children[0];

        schemaFindItemResponseNode.children = new FindItemSchemaNode[2];
        schemaFindItemResponseNode.children[0]
                = new FindItemSchemaNode("m:ResponseMessages", schemaFindItemResponseNode);
        schemaFindItemResponseNode.children[1]
                = new FindItemSchemaNode("s:Fault", schemaFindItemResponseNode);
        // A fault nested in FindItemResponse is matched here as well.
        schemaFindItemResponseNode.children[1].action = ElementAction.FAULT;
        FindItemSchemaNode schemaResponseMessagesNode
                = schemaFindItemResponseNode.children[0];

        schemaResponseMessagesNode.children = new FindItemSchemaNode[1];
        schemaResponseMessagesNode.children[0]
                = new FindItemSchemaNode("m:FindItemResponseMessage", schemaResponseMessagesNode);
        // Starting this element reads ResponseClass and allocates the per-message buffers; closing
        // it converts the collected items.
        schemaResponseMessagesNode.children[0].action = ElementAction.RESPONSE_MESSAGE;
        schemaResponseMessagesNode.children[0].endAction = EndAction.END_RESPONSE;
        FindItemSchemaNode schemaFindItemResponseMessageNode
                = schemaResponseMessagesNode.children[0];

        schemaFindItemResponseMessageNode.children = new FindItemSchemaNode[2];
        schemaFindItemResponseMessageNode.children[0]
                = new FindItemSchemaNode("m:ResponseCode", schemaFindItemResponseMessageNode);
        // Response code text is buffered here for the check made at the end of the response
        // message.
        schemaFindItemResponseMessageNode.children[0].textTarget = TextTarget.RESPONSE_CODE;
        schemaFindItemResponseMessageNode.children[1]
                = new FindItemSchemaNode("m:RootFolder", schemaFindItemResponseMessageNode);
        FindItemSchemaNode schemaRootFolderNode
                = schemaFindItemResponseMessageNode.children[1];

        schemaRootFolderNode.children = new FindItemSchemaNode[1];
        schemaRootFolderNode.children[0] = new FindItemSchemaNode("t:Items", schemaRootFolderNode);
        FindItemSchemaNode schemaItemsNode
                = schemaRootFolderNode.children[0];

        schemaItemsNode.children = new FindItemSchemaNode[1];
        schemaItemsNode.children[0] = new FindItemSchemaNode("t:Message", schemaItemsNode);
        // Each t:Message creates an entry on start and decides on end whether to keep it.
        schemaItemsNode.children[0].action = ElementAction.MESSAGE;
        schemaItemsNode.children[0].endAction = EndAction.END_MESSAGE;
        FindItemSchemaNode schemaMessageNode
                = schemaItemsNode.children[0];

        // Eight recognised child elements. t:ExtendedProperty and t:From carry no action of their
        // own; they exist so the walk can reach their children.
        schemaMessageNode.children = new FindItemSchemaNode[8];
        schemaMessageNode.children[0] = new FindItemSchemaNode("t:ItemId", schemaMessageNode);
        schemaMessageNode.children[0].action = ElementAction.ITEM_ID;
        schemaMessageNode.children[1] = new FindItemSchemaNode("t:ItemClass", schemaMessageNode);
        schemaMessageNode.children[1].textTarget = TextTarget.ITEM_CLASS;
        schemaMessageNode.children[2] = new FindItemSchemaNode("t:Subject", schemaMessageNode);
        schemaMessageNode.children[2].textTarget = TextTarget.SUBJECT;
        schemaMessageNode.children[3] = new FindItemSchemaNode("t:DateTimeReceived", schemaMessageNode);
        schemaMessageNode.children[3].textTarget = TextTarget.DATE_TIME_RECEIVED;
        schemaMessageNode.children[4] = new FindItemSchemaNode("t:HasAttachments", schemaMessageNode);
        schemaMessageNode.children[4].textTarget = TextTarget.HAS_ATTACHMENTS;
        schemaMessageNode.children[5] = new FindItemSchemaNode("t:ExtendedProperty", schemaMessageNode);
        schemaMessageNode.children[6] = new FindItemSchemaNode("t:From", schemaMessageNode);
        schemaMessageNode.children[7] = new FindItemSchemaNode("t:IsRead", schemaMessageNode);
        schemaMessageNode.children[7].textTarget = TextTarget.IS_READ;
        FindItemSchemaNode schemaExtendedPropertyNode
                = schemaMessageNode.children[5];

        schemaExtendedPropertyNode.children = new FindItemSchemaNode[2];
        schemaExtendedPropertyNode.children[0]
                = new FindItemSchemaNode("t:ExtendedFieldURI", schemaExtendedPropertyNode);
        // The URI element's attributes decide whether the sibling Value counts as body text.
        schemaExtendedPropertyNode.children[0].action = ElementAction.EXTENDED_PROPERTY;
        schemaExtendedPropertyNode.children[1]
                = new FindItemSchemaNode("t:Value", schemaExtendedPropertyNode);
        schemaExtendedPropertyNode.children[1].textTarget = TextTarget.BODY_TEXT;
        FindItemSchemaNode schemaFromNode
                = schemaMessageNode.children[6];

        schemaFromNode.children = new FindItemSchemaNode[1];
        schemaFromNode.children[0] = new FindItemSchemaNode("t:Mailbox", schemaFromNode);
        FindItemSchemaNode schemaMailboxNode
                = schemaFromNode.children[0];

        schemaMailboxNode.children = new FindItemSchemaNode[1];
        // t:Name uses all three hooks: its start allocates the buffer, its text fills it, and its
        // end stores the sender.
        schemaMailboxNode.children[0] = new FindItemSchemaNode("t:Name", schemaMailboxNode);
        schemaMailboxNode.children[0].action = ElementAction.TEXT;
        schemaMailboxNode.children[0].endAction = EndAction.END_SENDER;
        schemaMailboxNode.children[0].textTarget = TextTarget.SENDER_NAME;
    }
}
