/*
 * Parses a SOAP ConvertId response with SAX by matching elements against a fixed tree of expected
 * names. It builds one ConvertIdResult per ConvertIdResponseMessage and adds it to results in
 * document order. The static block builds that tree once. startElement descends into a child node
 * when a tag matches, characters gathers ResponseCode text, and endElement finishes the result and
 * climbs back to the parent. Elements absent from the tree only move the depth counter, so their
 * contents are skipped. State is set only in the constructor, so each document needs a new parser.
 */
package com.ralrafen.android.rightswatch.ews;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ConvertIdResponseParser extends DefaultHandler {
    /**
     * Read-only after class initialisation; every parser starts at its nameless root node.
     */
    static final ConvertIdSchemaNode ROOT_SCHEMA;
    String responseClass;
    /**
     * Nesting depth of the open element; the root sits at 0, s:Envelope at 1 and m:ResponseCode at
     * 6.
     */
    int depth;
    /**
     * Depth of currentSchema's element; it equals depth only while no unmatched element is open
     * inside it.
     */
    int matchedDepth;
    ConvertIdSchemaNode currentSchema;
    /**
     * Collects m:ResponseCode text and is recreated for each response message.
     */
    StringBuilder textBuffer;
    boolean success;
    ConvertIdResult currentResult;
    /**
     * ConvertIdResult objects, appended as each response message closes, whether or not it
     * succeeded.
     */
    ArrayList results;
    StringBuilder valueBuffer;
    boolean inText;

    static {
        // 0 SchemaNode root
        // 0.0 SchemaNode 's:Envelope' root
        // 0.0.0 SchemaNode 's:Body' envelope
        // 0.0.0.0 SchemaNode 'm:ConvertIdResponse' body
        // 0.0.0.0.0 SchemaNode 'm:ResponseMessages' response
        // 0.0.0.0.0.0 SchemaNode 'm:ConvertIdResponseMessage' responseMessages
        // 0.0.0.0.0.0.0 SchemaNode 'm:ResponseCode' responseMessage
        // 0.0.0.0.0.0.1 SchemaNode 'm:AlternateId' responseMessage
        // 0.0.0.1 SchemaNode 's:Fault' body
        ConvertIdSchemaNode root = new ConvertIdSchemaNode(
                null, null
        );
        root.children = new ConvertIdSchemaNode[1];
        root.children[0] = new ConvertIdSchemaNode("s:Envelope", root);
        ConvertIdSchemaNode envelope = root.children[0];
        envelope.children = new ConvertIdSchemaNode[1];
        envelope.children[0] = new ConvertIdSchemaNode("s:Body", envelope);
        ConvertIdSchemaNode body = envelope.children[0];
        body.children = new ConvertIdSchemaNode[2];
        body.children[0] = new ConvertIdSchemaNode("m:ConvertIdResponse", body);
        ConvertIdSchemaNode response = body.children[0];
        response.children = new ConvertIdSchemaNode[1];
        response.children[0] = new ConvertIdSchemaNode("m:ResponseMessages", response);
        ConvertIdSchemaNode responseMessages = response.children[0];
        responseMessages.children = new ConvertIdSchemaNode[1];
        responseMessages.children[0] = new ConvertIdSchemaNode("m:ConvertIdResponseMessage", responseMessages);
        ConvertIdSchemaNode responseMessage = responseMessages.children[0];
        // kind triggers work in startElement and elementType in endElement; code, set on
        // ResponseCode below, triggers work in characters.
        responseMessage.kind = NodeKind.RESPONSE_MESSAGE;
        responseMessage.elementType = EndKind.RESPONSE_MESSAGE;
        responseMessage.children = new ConvertIdSchemaNode[2];
        responseMessage.children[0] = new ConvertIdSchemaNode("m:ResponseCode", responseMessage);
        ConvertIdSchemaNode responseMessage_s_ResponseCode = responseMessage.children[0];
        responseMessage_s_ResponseCode.code = TextKind.RESPONSE_CODE;
        responseMessage.children[1] = new ConvertIdSchemaNode("m:AlternateId", responseMessage);
        ConvertIdSchemaNode responseMessage_s_AlternativeId = responseMessage.children[1];
        responseMessage_s_AlternativeId.kind = NodeKind.ALTERNATE_ID;
        body.children[1] = new ConvertIdSchemaNode("s:Fault", body);
        ConvertIdSchemaNode soapFault_s = body.children[1];
        soapFault_s.kind = NodeKind.FAULT;
        ROOT_SCHEMA = root;
    }

    public ConvertIdResponseParser() {
        depth = 0;
        matchedDepth = 0;
        currentSchema = null;
        success = false;
        textBuffer = null;
        currentResult = null;
        results = new ArrayList();
        valueBuffer = null;
        inText = false;
        currentSchema = ROOT_SCHEMA;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Only children of the last matched node are candidates, and only while nothing unmatched
        // is open; names are compared with their prefix, ignoring case.
        if ((currentSchema.children != null) && (depth == matchedDepth)) {
            for (ConvertIdSchemaNode candidateChild : currentSchema.children) {
                if (candidateChild.name.equalsIgnoreCase(qName)) {
                    depth++;
                    matchedDepth = depth;
                    currentSchema = candidateChild;
                    switch (currentSchema.kind) {
                        case NodeKind.FAULT:
                            // A fault produces no result; only inText records it.
                            inText = true;
                            break;
                        case NodeKind.RESPONSE_MESSAGE:
                            // success, textBuffer and currentResult are reset here, so each
                            // message is judged on its own.
                            responseClass = attributes.getValue("ResponseClass");
                            success = ((responseClass != null) && (responseClass.trim().equalsIgnoreCase("Success")));
                            textBuffer = new StringBuilder();
                            currentResult = new ConvertIdResult(this);
                            break;
                        case NodeKind.ALTERNATE_ID:
                            // currentResult is already set, because m:AlternateId appears in the
                            // tree only under a response message.
                            currentResult.alternateId = attributes.getValue("Id");
                            break;
                    }
                    return;
                }
            }
        }
        // For an unmatched element depth rises but matchedDepth does not, so its subtree is
        // ignored. For example, an unknown child of a response message raises depth from 5 to 6
        // while matchedDepth stays 5.
        depth++;
    }

    @Override
    public final void endElement(String uri, String localName, String qName)
            throws SAXException {
        if ((depth <= 0) || (currentSchema == null)) {
            // Assert document is well-formed.
            throw new SAXException();
        } else {
            // Only the end of the currently matched element climbs the tree; any other end tag
            // just undoes the depth increase from startElement.
            if ((currentSchema.name == null) ||
                    (depth != matchedDepth) ||
                    (!currentSchema.name.equalsIgnoreCase(qName))
                    ) {
                depth--;
            } else {
                switch (currentSchema.elementType) {
                    case EndKind.RESPONSE_MESSAGE:
                        // A message succeeds only if its class was Success, its response code
                        // reads NoError and it carried a non-empty Id; class Success with any
                        // other code yields false.
                        currentResult.success = (
                                (success) &&
                                        (textBuffer.toString().trim().equalsIgnoreCase("NoError")) &&
                                        (EwsUtils.hasText(currentResult.alternateId))
                        );
                        results.add(currentResult);

                        break;
                }
                // Setting matchedDepth back to the parent's depth lets the parent's later children
                // match again.
                depth--;
                matchedDepth = depth;
                currentSchema = currentSchema.parent;
            }
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Text counts only while directly inside the matched element, so text from skipped
        // descendants is left out.
        if (depth == matchedDepth) {
            switch (currentSchema.code) {
                case TextKind.RESPONSE_CODE:
                    textBuffer.append(ch, start, length);
                    break;
            }
        }
    }
}
