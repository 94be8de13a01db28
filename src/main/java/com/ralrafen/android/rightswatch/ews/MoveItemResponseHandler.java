/*
 * Parses a MoveItem response with SAX and gathers the id and change key of each t:ItemId into
 * collectedItems, but only from response messages that report success. A static tree of
 * MoveItemElement nodes gives the expected path. The handler follows it with a current node and
 * two depth counters, descending on a matching start tag and only counting depth for any other
 * tag. Item refs of one response message wait in pendingItems and move to collectedItems when that
 * message closes with ResponseClass Success and ResponseCode NoError.
 */
package com.ralrafen.android.rightswatch.ews;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

 public final class MoveItemResponseHandler extends DefaultHandler {
	 
	 static final MoveItemElement root;
	 
	 // Expected element path of a MoveItem response.
	 static {
		 // The unnamed root is never matched, so the walk can never climb above it.
		 MoveItemElement top = new MoveItemElement(null,null);
		 MoveItemElement p = top;
		 p.children = new MoveItemElement[1];
		 p.children[0] = new MoveItemElement("s:Envelope", p);
		           p = p.children[0];
		 
		 p.children = new MoveItemElement[1];
		 p.children[0] = new MoveItemElement("s:Body", p);
		 
		 MoveItemElement body = p.children[0];
		           p = p.children[0];
		           
		 // Index 0 holds the response, and index 1 the s:Fault node added through body below.
		 p.children = new MoveItemElement[2];
		 p.children[0] = new MoveItemElement("m:MoveItemResponse", p);
		           p = p.children[0];
		 
		 p.children = new MoveItemElement[1];
		 p.children[0] = new MoveItemElement("m:ResponseMessages", p);
		           p = p.children[0];
		           
		 p.children = new MoveItemElement[1];
		 p.children[0] = new MoveItemElement("m:MoveItemResponseMessage", p);
		 p.children[0].elementKind = ElementKindMoveItem.RESPONSE_MESSAGE;
		 p.children[0].endKind = EndKindMoveItem.RESPONSE_MESSAGE_END;
		           p = p.children[0];
		           
		 p.children = new MoveItemElement[2];
		 p.children[0] = new MoveItemElement("m:ResponseCode", p);
		 p.children[0].textKind = TextKindMoveItem.RESPONSE_CODE;  
		 
		 p.children[1] = new MoveItemElement("m:Items", p);
		 p.children[1].textKind = TextKindMoveItem.RESPONSE_CODE;
		           p = p.children[1];
		 
		 p.children = new MoveItemElement[1];
		 p.children[0] = new MoveItemElement("t:Message", p);
		           p = p.children[0];
		 
		 p.children = new MoveItemElement[1];
		 p.children[0] = new MoveItemElement("t:ItemId", p);
		 p.children[0].elementKind = ElementKindMoveItem.ITEM_ID;
		 
		  body.children[1] = new MoveItemElement("s:Fault", body);
		  body.children[1].elementKind = ElementKindMoveItem.FAULT;
		 
		 root = top;
	 }
	 
	 MoveItemElement current = null;
	 
	  int currentDepth = 0;
	  int matchedDepth = 0;
	  ByteArrayOutputStream rawOutput = null;
	  /**
	   * Holds refs from every successful response message in the document, in document order.
	   */
	  ArrayList collectedItems = new ArrayList();
	  boolean success = false;
	String responseClass;
	  StringBuilder textBuf = null;
	  /**
	   * Refs of the response message being parsed; replaced at each response message start and
	   * dropped at its end.
	   */
	  ArrayList pendingItems = null; 
	  boolean inBody = false;
	  
	  public MoveItemResponseHandler() {
	    this.current = MoveItemResponseHandler.root;
	  }

	  @Override
	  public final void startElement(String namespaceURI, String localName, String qName,           Attributes atts) {
	    
	    // Matching is tried only at the current node's depth, so tags inside ignored elements
	    // never match.
	    if (this.current.children != null && this.currentDepth == this.matchedDepth) {
	      for (MoveItemElement child: this.current.children) {
	        if (child.name.equalsIgnoreCase(qName)) {
	          this.currentDepth = ++this.matchedDepth;
	          this.current = child;
	        
	          switch (this.current.elementKind) {
	          
	          	case RESPONSE_MESSAGE: this.responseClass = atts.getValue("ResponseClass");
	          	                     // A missing ResponseClass counts as failure.
	          	                     this.success = this.responseClass == null ? false : this.responseClass.trim().equalsIgnoreCase("Success");
	          	                     this.textBuf = new StringBuilder();
	          	                     this.pendingItems = new ArrayList();
	          	                     break;
	          	                     
	          	case ITEM_ID: MovedItemRef info = new MovedItemRef(this);
	          	              info.id = atts.getValue("Id");
	          	              info.changeKey =  atts.getValue("ChangeKey");
	          	              
	          	              // A ref lacking either its id or its change key is not kept.
	          	              if (EwsUtils.hasText(info.id) && EwsUtils.hasText(info.changeKey))
	          	                 this.pendingItems.add(info);
	          	              break;
	          	              
	          	// inBody is set when an s:Fault element opens.
	          	case FAULT: this.inBody = true;
	      	                break;
	          }
	          return;
	        }
	      }
	    }
	    ++this.currentDepth;
	  }


	  @Override
	  public final void characters(char[] ch, int start, int length) {
	    // Text of ignored elements is skipped; text inside a node with RESPONSE_CODE is appended,
	    // since SAX may split it over several calls.
	    if (this.currentDepth != this.matchedDepth) return;
	    
	      switch (this.current.textKind) {
	        case RESPONSE_CODE: this.textBuf.append(ch, start, length); break;
	      }
	  }

	  @Override
	  public final void endElement(String namespaceURI, String localName, String qName) throws SAXException {
	    
	    // An end tag with no open element means the events are unbalanced.
	    if (this.currentDepth <= 0 || this.current == null)
	      throw new SAXException();
	    
	    if (this.current.name != null && this.currentDepth == this.matchedDepth && this.current.name.equalsIgnoreCase(qName)) {
	    
	    	switch (this.current.endKind) {
	    	
	    	   case RESPONSE_MESSAGE_END:
	    		                             // Refs are kept only if ResponseClass was Success and
	    		                             // the trimmed response code is NoError, ignoring
	    		                             // case; otherwise pendingItems is discarded.
	    		                             if (this.success && this.textBuf.toString().trim().equalsIgnoreCase("NoError")) 
	    		                             	   this.collectedItems.addAll(this.pendingItems);
	    		                             this.pendingItems = null;
	    		                             this.textBuf = null;
	    		                             break;
	    	}
	      
	      // Leaves the node: both counters drop together and current moves to its parent.
	      this.currentDepth = --this.matchedDepth;
	      this.current = this.current.parent;
	      return;
	      
	    }
	    // An ignored element closes, so currentDepth moves back toward matchedDepth.
	    --this.currentDepth;
	   }

	 }
