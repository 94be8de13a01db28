/*
 * Parses an UpdateItem response with SAX and collects, in collectedItems, one UpdatedItemRef for
 * each t:ItemId that has both an id and a change key, taken only from response messages that
 * succeed. The handler walks a static tree of UpdateItemElement nodes built below, using a current
 * node plus two depth counters. A start tag naming a child of current moves down; any other tag
 * only raises currentDepth, so its content is ignored. Refs for each response message wait in
 * pendingItems until its end tag decides whether to keep them.
 */
package com.ralrafen.android.rightswatch.ews;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

 public final class UpdateItemResponseHandler extends DefaultHandler {
	 
	 static final UpdateItemElement root;
	 
	 // Expected element path of an UpdateItem response.
	 static {
		 // The root has a null name, which endElement checks, so it is never closed.
		 UpdateItemElement top = new UpdateItemElement(null,null);
		 UpdateItemElement p = top;
		 p.children = new UpdateItemElement[1];
		 p.children[0] = new UpdateItemElement("s:Envelope", p);
		           p = p.children[0];
		 
		 p.children = new UpdateItemElement[1];
		 p.children[0] = new UpdateItemElement("s:Body", p);
		 
		 UpdateItemElement body = p.children[0];
		           p = p.children[0];
		           
		 // Two slots under s:Body: the response at index 0 and s:Fault at index 1.
		 p.children = new UpdateItemElement[2];
		 p.children[0] = new UpdateItemElement("m:UpdateItemResponse", p);
		           p = p.children[0];
		 
		 p.children = new UpdateItemElement[1];
		 p.children[0] = new UpdateItemElement("m:ResponseMessages", p);
		           p = p.children[0];
		           
		 p.children = new UpdateItemElement[1];
		 p.children[0] = new UpdateItemElement("m:UpdateItemResponseMessage", p);
		 p.children[0].elementKind = ElementKindUpdateItem.RESPONSE_MESSAGE;
		 p.children[0].endKind = EndKindUpdateItem.RESPONSE_MESSAGE_END;
		           p = p.children[0];
		           
		 p.children = new UpdateItemElement[2];
		 p.children[0] = new UpdateItemElement("m:ResponseCode", p);
		 p.children[0].textKind = TextKindUpdateItem.RESPONSE_CODE;  
		 
		 p.children[1] = new UpdateItemElement("m:Items", p);
		 p.children[1].textKind = TextKindUpdateItem.RESPONSE_CODE;
		           p = p.children[1];
		 
		 p.children = new UpdateItemElement[1];
		 p.children[0] = new UpdateItemElement("t:Message", p);
		           p = p.children[0];
		 
		 // Only t:ItemId is tracked inside t:Message; other item children are skipped.
		 p.children = new UpdateItemElement[1];
		 p.children[0] = new UpdateItemElement("t:ItemId", p);
		 p.children[0].elementKind = ElementKindUpdateItem.ITEM_ID;
		 
		  body.children[1] = new UpdateItemElement("s:Fault", body);
		  body.children[1].elementKind = ElementKindUpdateItem.FAULT;
		 
		 root = top;
	 }
	 
	 UpdateItemElement current = null;
	 
	  /**
	   * The depth counters are equal only while the innermost open element is the node in current.
	   * Example: inside t:Message both are 7, and an unlisted child raises currentDepth to 8 until
	   * it closes.
	   */
	  int currentDepth = 0;
	  int matchedDepth = 0;
	  ByteArrayOutputStream rawOutput = null;
	  ArrayList collectedItems = new ArrayList();
	  boolean success = false;
	String responseClass;
	  StringBuilder textBuf = null;
	  /**
	   * Refs of the response message being parsed; filled on t:ItemId and reset at each response
	   * message start.
	   */
	  ArrayList pendingItems = null; 
	  boolean inBody = false;
	  
	  public UpdateItemResponseHandler() {
	    this.current = UpdateItemResponseHandler.root;
	  }

	  @Override
	  public final void startElement(String namespaceURI, String localName, String qName,           Attributes atts) {
	    
	    if (this.current.children != null && this.currentDepth == this.matchedDepth) {
	      for (UpdateItemElement child: this.current.children) {
	        if (child.name.equalsIgnoreCase(qName)) {
	          // Both counters advance together on a match.
	          this.currentDepth = ++this.matchedDepth;
	          this.current = child;
	        
	          switch (this.current.elementKind) {
	          
	          	case RESPONSE_MESSAGE: this.responseClass = atts.getValue("ResponseClass");
	          	                     // A missing ResponseClass is treated as failure.
	          	                     this.success = this.responseClass == null ? false : this.responseClass.trim().equalsIgnoreCase("Success");
	          	                     this.textBuf = new StringBuilder();
	          	                     this.pendingItems = new ArrayList();
	          	                     break;
	          	                     
	          	case ITEM_ID: UpdatedItemRef info = new UpdatedItemRef(this);
	          	              info.id = atts.getValue("Id");
	          	              info.changeKey =  atts.getValue("ChangeKey");
	          	              
	          	              // Refs missing either an id or a change key are dropped here.
	          	              if (EwsUtils.hasText(info.id) && EwsUtils.hasText(info.changeKey))
	          	                 this.pendingItems.add(info);
	          	              break;
	          	              
	          	case FAULT: this.inBody = true;
	      	                break;
	          }
	          // Returns so the depth raised by the match is not raised a second time.
	          return;
	        }
	      }
	    }
	    ++this.currentDepth;
	  }


	  @Override
	  public final void characters(char[] ch, int start, int length) {
	    // Only text at the matched depth is read; the response code may arrive in several chunks,
	    // so it is appended.
	    if (this.currentDepth != this.matchedDepth) return;
	    
	      switch (this.current.textKind) {
	        case RESPONSE_CODE: this.textBuf.append(ch, start, length); break;
	      }
	  }

	  @Override
	  public final void endElement(String namespaceURI, String localName, String qName) throws SAXException {
	    
	    if (this.currentDepth <= 0 || this.current == null)
	      throw new SAXException();
	    
	    // The end tag closes the tree node only if that node is innermost and the name matches;
	    // otherwise it closes an ignored element.
	    if (this.current.name != null && this.currentDepth == this.matchedDepth && this.current.name.equalsIgnoreCase(qName)) {
	    
	    	switch (this.current.endKind) {
	    	
	    	   case RESPONSE_MESSAGE_END:
	    		                             // Refs are kept only when ResponseClass was Success
	    		                             // and the trimmed ResponseCode is NoError, ignoring
	    		                             // case; pendingItems and textBuf are cleared either
	    		                             // way.
	    		                             if (this.success && this.textBuf.toString().trim().equalsIgnoreCase("NoError")) 
	    		                             	   this.collectedItems.addAll(this.pendingItems);
	    		                             this.pendingItems = null;
	    		                             this.textBuf = null;
	    		                             break;
	    	}
	      
	      // Both counters drop together and current returns to the parent node.
	      this.currentDepth = --this.matchedDepth;
	      this.current = this.current.parent;
	      return;
	      
	    }
	    --this.currentDepth;
	   }

	 }
