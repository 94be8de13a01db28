/*
 * Extracts file attachments from a SOAP GetAttachment response by walking a static tree of
 * AttachmentSchemaNode entries during SAX parsing. startElement descends into a child node whose
 * name matches the element's qualified name and runs its start action. characters appends text to
 * the field chosen by the node's text target, and endElement runs the end action and climbs back.
 * Each t:FileAttachment becomes an Attachment whose Base64 content is decoded when the element
 * closes. It is kept only if its response message reported success with NoError and the content
 * decodes to at least one byte; kept attachments are read through getAttachments.
 */
package com.ralrafen.android.rightswatch.ews;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the message body returned by the GetAttachment web method.
 */
public final class GetAttachmentResponseHandler extends DefaultHandler {
    /**
     * Count of open elements, matched or not; children and text are considered only while it
     * equals matchedDepth.
     */
    int depth = 0;
    int matchedDepth = 0;
    /**
     * Schema node of the innermost matched element.
     */
    AttachmentSchemaNode currentNode = null;
    /**
     * When true, attachments with an empty ContentId are dropped; the constructor sets it false.
     */
    boolean requireContentId = false;
    boolean isSuccess = false;
    /**
     * Response code text of the current GetAttachmentResponseMessage, reallocated at each one.
     */
    StringBuilder responseText = null;
    /**
     * Null until m:ResponseMessages starts, then shared by all response messages in the document.
     */
    ArrayList attachments = null;
    /**
     * Base64 text of the current attachment, collected in chunks.
     */
    StringBuilder contentBuffer = null;
    /**
     * Set when an s:Fault element in the body starts.
     */
    boolean faultSeen = false;
    /**
     * Attachment being built between the start and end of a t:FileAttachment.
     */
    Attachment currentAttachment = null;
    String responseClass = null;

    /**
     * Create a GetAttachmentResponseHandler. When an object of this
     * class has been initialized, its getAttachments method may
     * be called to retrieve the attachments.
     */
    public GetAttachmentResponseHandler() {
        super();
        // The walk starts at the nameless root, whose only child is s:Envelope.
        currentNode = schemaRoot;
        requireContentId = false;
    }

    /**
     * Gets the attachments found in the response. If no
     * attachments were returned, an empty collection is
     * returned.
     *
     * @return           The attachments found in the message body.
     * */
    public final ArrayList getAttachments() {
        // Returns the handler's own list when one exists, so the caller and the handler share it.
        // Returns a new empty list when no m:ResponseMessages element was seen.
        return (attachments == null ? new ArrayList() : attachments);
    }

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
            // Matching compares against qName including its prefix, ignoring case, and the first
            // matching child wins.
            for (AttachmentSchemaNode child : currentNode.children) {
                if (child.name.equalsIgnoreCase(qName)) {
                    matchedDepth = ++depth;
                    currentNode = child;
                    switch (currentNode.action) {
                        case ATTACHMENT_ID:
                            // currentAttachment is non-null here because t:AttachmentId exists
                            // only under t:FileAttachment, whose start created it.
                            currentAttachment.attachmentId = attributes.getValue("Id");
                            break;

                        case RESPONSE_MESSAGES:
                            // Allocated only once, so repeated ResponseMessages elements add to
                            // the same list.
                            if (attachments == null)
                                attachments = new ArrayList();
                            break;

                        case ATTACHMENT_RESPONSE:
                            responseClass = attributes.getValue("ResponseClass");
                            // in case we see the result code, allocate a
                            // result code buffer. Result code will be
                            // parsed only if we see a success
                            responseText = new StringBuilder();
                            // A missing ResponseClass counts as failure. The flag and responseText
                            // are reset for each response message.
                            isSuccess = (responseClass != null
                                    && responseClass.trim().equalsIgnoreCase("Success"));
                            break;

                        case FILE_ATTACHMENT:
                            // A fresh attachment and content buffer per t:FileAttachment, so no
                            // data carries over.
                            currentAttachment = new Attachment(this);
                            contentBuffer
                                    = new StringBuilder();
                            break;

                        case FAULT:
                            faultSeen = true;
                            break;
                    }
                    // Returning skips the unmatched-depth increment below, since the matched case
                    // already raised depth.
                    return;
                }
            }
        }
        // this moves down but does not match current node
        ++depth;
    }

    @Override
    public final void characters(char[] chars, int start, int length) {
        // Text counts only while the innermost open element is the matched node, and SAX may
        // deliver it in several chunks.
        if (depth == matchedDepth) {
            switch (currentNode.textTarget) {
                case NONE:
                    break;

                case NAME:
                    currentAttachment.name.append(chars, start, length);
                    break;

                case CONTENT:
                    contentBuffer.append(chars, start, length);
                    break;

                case CONTENT_ID:
                    currentAttachment.contentId.append(chars, start, length);
                    break;

                case CONTENT_TYPE:
                    currentAttachment.contentType.append(chars, start, length);
                    break;

                case RESPONSE_CODE:
                    responseText.append(chars, start, length);
                    break;

            }
        }
    }

    /**
     * Closing an unmatched element only lowers depth. Closing the matched node runs its end
     * action, then restores matchedDepth and currentNode to the parent. More end events than
     * starts raise a SAXException.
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
            --depth;
            return;
        }
        // we will exit from a matched element
        switch(currentNode.endAction) {
            // The attachment passes a series of checks, and any failure nulls currentAttachment so
            // the later steps skip it.
            case END_ATTACHMENT:
                // The response code is checked when each attachment closes, so m:ResponseCode must
                // appear before m:Attachments to count. It is compared untrimmed, ignoring case,
                // so surrounding whitespace fails.
                if (!isSuccess
                        || !responseText.toString()
                        .equalsIgnoreCase("NoError"))
                {
                    currentAttachment = null;
                }

                // An attachment with no Base64 text is dropped.
                if (currentAttachment != null
                        && contentBuffer.length() <= 0)
                {
                    currentAttachment = null;
                }

                if (currentAttachment != null
                        && requireContentId
                        && currentAttachment.contentId.length() <= 0)
                {
                    currentAttachment = null;
                }

                if (currentAttachment != null) {
                    byte[] tempContentArray;
                    try {
                        // The Base64 text is turned into bytes, and a byte count that differs from
                        // the character count rejects the attachment.
                        tempContentArray
                                = contentBuffer.toString().getBytes("US-ASCII");
                        if (tempContentArray == null
                                || tempContentArray.length != contentBuffer.length())
                        {
                            Log.e("GetAttachments", "Invalid returned data on BASE64 string");
                            tempContentArray = null;
                        }
                    } catch (UnsupportedEncodingException ex) {
                        Log.e("GetAttachments", "Failed to decode attachment to ascii");
                        tempContentArray = null;
                    }

                    if (tempContentArray == null)
                        currentAttachment = null;
                    else {
                        try {
                            // Decoding follows the standard ratio, so four characters such as AAAA
                            // yield three bytes.
                            currentAttachment.content = Base64
                                    .decode(tempContentArray, Base64.DEFAULT);
                            // An empty decoded result is treated as invalid and dropped.
                            if (currentAttachment.content == null
                                    || currentAttachment.content.length <= 0)
                            {
                                Log.e("GetAttachments", "Invalid returned data when decoding from BASE64");
                                currentAttachment = null;
                            }
                        } catch (IllegalArgumentException ex) {
                            // Malformed Base64 makes the decoder throw, and the attachment is
                            // dropped.
                            Log.e("GetAttachments", "Failed to decode from BASE64");
                            currentAttachment = null;
                        }

                    }

                }

                if (currentAttachment != null) {
                    // attachments is non-null here because its m:ResponseMessages ancestor
                    // allocated it on start.
                    attachments.add(currentAttachment);
                    currentAttachment = null;
                }
                // The buffer is emptied whether or not the attachment was kept.
                contentBuffer.setLength(0);
                break;
        }
        // backtrack one level
        --depth;
        // The parent is now the innermost matched element.
        matchedDepth = depth;
        currentNode = currentNode.parent;
    }

    static final AttachmentSchemaNode schemaRoot;

    static {
        // The root has no name, so it never matches an end tag.
        schemaRoot = new AttachmentSchemaNode(null, null);
        schemaRoot.children = new AttachmentSchemaNode[1];

        schemaRoot.children[0] = new AttachmentSchemaNode("s:Envelope", schemaRoot);
        AttachmentSchemaNode schemaEnvelopeNode
                = schemaRoot.children[0];

        schemaEnvelopeNode.children = new AttachmentSchemaNode[1];
        schemaEnvelopeNode.children[0] = new AttachmentSchemaNode("s:Body", schemaEnvelopeNode);
        AttachmentSchemaNode schemaBodyNode
                = schemaEnvelopeNode.children[0];

        // Two body children: the response here and s:Fault, assigned at the end of this block.
        schemaBodyNode.children = new AttachmentSchemaNode[2];
        schemaBodyNode.children[0]
                = new AttachmentSchemaNode("m:GetAttachmentResponse", schemaBodyNode);
        AttachmentSchemaNode schemaGetAttachmentResponseNode
                = schemaBodyNode.children[0];

        schemaGetAttachmentResponseNode.children = new AttachmentSchemaNode[1];

        schemaGetAttachmentResponseNode.children[0] = new AttachmentSchemaNode(
                "m:ResponseMessages",
                schemaGetAttachmentResponseNode);

        schemaGetAttachmentResponseNode.children[0].action = AttachmentElementAction.RESPONSE_MESSAGES;
        AttachmentSchemaNode schemaResponseMessagesNode
                = schemaGetAttachmentResponseNode.children[0];

        schemaResponseMessagesNode.children = new AttachmentSchemaNode[1];
        schemaResponseMessagesNode.children[0]
                = new AttachmentSchemaNode(
                        "m:GetAttachmentResponseMessage",
                        schemaResponseMessagesNode);

        schemaResponseMessagesNode.children[0].action = AttachmentElementAction.ATTACHMENT_RESPONSE;
        AttachmentSchemaNode schemaAttachmentResponseNode
                = schemaResponseMessagesNode.children[0];

        // ResponseCode is declared before Attachments to match the order the end-of-attachment
        // check relies on.
        schemaAttachmentResponseNode.children = new AttachmentSchemaNode[2];
        schemaAttachmentResponseNode.children[0]
                = new AttachmentSchemaNode(
                "m:ResponseCode",
                schemaAttachmentResponseNode);

        schemaAttachmentResponseNode.children[0].textTarget = AttachmentTextTarget.RESPONSE_CODE;
        schemaAttachmentResponseNode.children[1]
                = new AttachmentSchemaNode(
                "m:Attachments",
                schemaAttachmentResponseNode);

        AttachmentSchemaNode schemaAttachmentsNode
                = schemaAttachmentResponseNode.children[1];

        schemaAttachmentsNode.children = new AttachmentSchemaNode[1];
        schemaAttachmentsNode.children[0]
                = new AttachmentSchemaNode("t:FileAttachment", schemaAttachmentsNode);

        schemaAttachmentsNode.children[0].action = AttachmentElementAction.FILE_ATTACHMENT;
        // Starting this element creates the attachment; closing it validates, decodes and stores
        // it.
        schemaAttachmentsNode.children[0].endAction = AttachmentEndAction.END_ATTACHMENT;
        AttachmentSchemaNode schemaFileAttachmentNode
                = schemaAttachmentsNode.children[0];

        // Five recognised children; only t:AttachmentId uses attributes, and the rest collect
        // text.
        schemaFileAttachmentNode.children = new AttachmentSchemaNode[5];
        schemaFileAttachmentNode.children[0]
                = new AttachmentSchemaNode("t:AttachmentId", schemaFileAttachmentNode);
        schemaFileAttachmentNode.children[0].action = AttachmentElementAction.ATTACHMENT_ID;
        schemaFileAttachmentNode.children[1]
                = new AttachmentSchemaNode("t:Name", schemaFileAttachmentNode);
        schemaFileAttachmentNode.children[1].textTarget = AttachmentTextTarget.NAME;
        schemaFileAttachmentNode.children[2]
                = new AttachmentSchemaNode("t:ContentType", schemaFileAttachmentNode);
        schemaFileAttachmentNode.children[2].textTarget = AttachmentTextTarget.CONTENT_TYPE;
        schemaFileAttachmentNode.children[3]
                = new AttachmentSchemaNode("t:ContentId", schemaFileAttachmentNode);
        schemaFileAttachmentNode.children[3].textTarget = AttachmentTextTarget.CONTENT_ID;
        schemaFileAttachmentNode.children[4]
                = new AttachmentSchemaNode("t:Content", schemaFileAttachmentNode);
        schemaFileAttachmentNode.children[4].textTarget = AttachmentTextTarget.CONTENT;

        // startElement reads the name of every child slot, so this second slot must be filled. The
        // static initializer completes before any handler exists.
        schemaBodyNode.children[1] = new AttachmentSchemaNode("s:Fault", schemaBodyNode);
        schemaBodyNode.children[1].action = AttachmentElementAction.FAULT;
    }
}
