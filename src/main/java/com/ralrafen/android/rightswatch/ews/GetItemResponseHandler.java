/*
 * Parses a GetItem response with SAX and writes header flags, mls- properties and address lists
 * onto the MailMessage targets passed in. The handler keeps a pointer into a GetItemElement tree
 * and two depth counters. A start tag naming a child of the current node moves the pointer down;
 * any other tag only raises the depth, so its content is ignored. Values for each t:Message gather
 * in a GetItemMessage, and the messages of one response message gather in a list. Only when that
 * response message closes with success are they matched to targets by item id.
 */
package com.ralrafen.android.rightswatch.ews;

import com.ralrafen.android.rightswatch.lib.MailMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

 public final class GetItemResponseHandler extends DefaultHandler {
	 
	 /**
	  * Built once at class load and shared by all handler instances; the constructor picks one by
	  * the extended flag.
	  */
	 static final GetItemElement extendedRoot = GetItemElement.buildTree(true);
	 static final GetItemElement plainRoot = GetItemElement.buildTree(false);
	 
	 /**
	  * currentDepth counts open elements and matchedDepth counts those that followed the tree;
	  * they are equal only while the innermost open element is the node in current. Example:
	  * inside t:Message both are 7, and an unlisted child raises currentDepth to 8, so its text is
	  * skipped until it closes.
	  */
	 int currentDepth = 0;
	 int matchedDepth = 0;
	 GetItemElement current =  null;
	 String lastValue;
	 
	 /**
	  * Lowercased name of the header being read; null makes the text and end handling ignore the
	  * value.
	  */
	 String headerName = null;
	 
	 StringBuilder contentBuf = null;
	 StringBuilder textBuf = null;
	 int updatedCount = 0;
	 
	 boolean success = false;
	 StringBuilder responseCode = null;
	 GetItemMessage currentMessage = null;
	 
	 /**
	  * MailMessage objects to update; they are matched against item ids when a successful response
	  * message ends.
	  */
	 private ArrayList targets = null;
	 private ArrayList messages;
	 
	 StringBuilder mlsValue = null;
	 
	 boolean inExtended = false;
	 boolean extended;
	 
	 
	 public GetItemResponseHandler(ArrayList targets, boolean extended) {
		 this.targets = targets;
		 this.extended = extended;
		 
		 this.current = this.extended ? GetItemResponseHandler.extendedRoot : GetItemResponseHandler.plainRoot;
	   }

	  // Only elements on the expected path are followed; any other element just moves the depth.
	  @Override
	  public final void startElement(String namespaceURI, String localName, String qName,           Attributes atts) {
		  // Descends only when the parser sits exactly on the current node, so tags nested inside
		  // an ignored element are never matched even if their names fit.
		  if (current.children != null && this.currentDepth == this.matchedDepth) {
	   
		      for (GetItemElement child: current.children) {
		    	  if (child.name.equalsIgnoreCase(qName)) {
		    		  this.currentDepth = ++this.matchedDepth;
		    		  this.current = child;
		    		  
						        switch (current.elementKind) {
						        
						    	  case RESPONSE_MESSAGE:
						    	            lastValue = atts.getValue("ResponseClass");
						    	            // A missing ResponseClass counts as failure; the
						    	            // response code must also read NoError before the
						    	            // messages are applied.
						    	            this.success = lastValue == null ? false : lastValue.trim().equalsIgnoreCase("Success");
						    	            this.responseCode = new StringBuilder();
						    	            this.messages = new ArrayList();
						    	            break;
						    	            
						    	  case MESSAGE: 
						    		  		 this.currentMessage = new GetItemMessage(this);
						    		  		 break;
						    	  			
						    	  case ITEM_ID:
						    		         this.currentMessage.itemId = atts.getValue("Id");
						    		         this.currentMessage.changeKey = atts.getValue("ChangeKey");
						    		         break;
						    		         
						    	  case EXTENDED_PROPERTY:
						    		         this.headerName = null;
						    		         this.contentBuf = new StringBuilder();
						    		         break;
						    		         
						    	  case EXTENDED_FIELD_URI: 
						    		         this.lastValue = atts.getValue("DistinguishedPropertySetId");
						    		         // Only properties from the InternetHeaders set get a
						    		         // header name; for any other set headerName stays
						    		         // null and the value is dropped at the end tag.
						    		         if (lastValue != null && lastValue.equalsIgnoreCase("InternetHeaders")) {
						    		        	 this.lastValue = atts.getValue("PropertyName");
						    		        	 this.headerName = (lastValue != null) ? lastValue.trim().toLowerCase() : null;
						    		        	 currentMessage.internetHeaders = true;
						    		         }
						    		         else
						    		        	 this.headerName = null;
						    		         break;
						    	  case INTERNET_HEADER:
						    		         currentMessage.internetHeaders = true;
						    		         lastValue = atts.getValue("HeaderName");
						    		         // Names are trimmed and lowercased so the later
						    		         // content-class and mls- checks ignore case and
						    		         // spacing; a blank name becomes null.
						    		         lastValue = (lastValue != null) ? lastValue.trim().toLowerCase() : null;
						    		         this.headerName =  EwsUtils.hasText(lastValue) ? lastValue : null;
						    		         break;
						    		         
						    	  case EMAIL_ADDRESS:
						    	  		    this.textBuf = new StringBuilder();
						    	  		    break;
						    	  		    
						    	  case FAULT:
						    		        this.inExtended = true;
						    	  }
				    	
				    	return;
		    	  }
		      }
	    }
	     // An element off the tree: only currentDepth grows, so matchedDepth now lags and text is
	     // ignored.
	     ++this.currentDepth;
	    }

	  @Override
	  public final void characters(char[] ch, int start, int length) {
	    if (this.currentDepth != this.matchedDepth) return;
	  
       switch (this.current.textKind) {
	
         case RESPONSE_CODE:  this.responseCode.append(ch, start, length);
         	                  break;
          
         case HEADER_VALUE:   
        	 // SAX may deliver one text value in several calls, so values are appended rather than
        	 // set; with a null headerName the text is dropped.
        	 if (headerName != null) {
        		 
    			 if (headerName.equals("content-class"))
    				 currentMessage.contentClass.append(ch, start, length);
    			  
    			 else if (headerName.startsWith("mls-")) {
    				 // Looked up by header name, so chunks of one header, and repeated headers
    				 // with the same name, append to one builder.
    				 mlsValue = (StringBuilder) currentMessage.mlsProperties.get(headerName);
    				 if (mlsValue == null) {
    					 mlsValue = new StringBuilder(length);
    					 currentMessage.mlsProperties.put(headerName, mlsValue);
    				 }
    				 mlsValue.append(ch, start, length);
    			 }
             } 
                              break;

         case EXTENDED_VALUE: this.contentBuf.append(ch, start, length);
                              break;
         
         case EMAIL_ADDRESS: 	 this.textBuf.append(ch, start, length);
         	                 break;
       }
	  }
	

    @Override
	  public final void endElement(String namespaceURI, String localName, String qName) throws SAXException {
	    
	    if (this.currentDepth <= 0 || this.current == null)
        throw new SAXException();
	
	    // Closes the tree node only when it is the innermost open element and its name matches;
	    // otherwise the end tag belongs to an ignored element.
	    if (this.current.name != null && this.currentDepth == this.matchedDepth && this.current.name.equalsIgnoreCase(qName)) {
	    	switch (current.endKind) {
	    	     
	    	      // In extended mode the headers flag is set for every message, even one whose
	    	      // properties held no InternetHeaders entry.
	    	      case MESSAGE_END:    if (this.extended)
	    	    	                       this.currentMessage.internetHeaders = true;
	    	                           
	    	                           this.messages.add(currentMessage);
	    	                           this.currentMessage = null;
	    	    					   break;
	    	    					   
	    	      case EXTENDED_PROPERTY_END:    if (EwsUtils.hasText(headerName)) {
	    	    	                                   	
			    	    	                         // The collected buffer replaces contentClass, and
			    	    	                         // mls- values are stored as StringBuilder as in the
			    	    	                         // plain branch, which the copy into target.headers
			    	    	                         // expects.
			    	    	                         if (headerName.equals("content-class"))
			    	    	                    		     this.currentMessage.contentClass = contentBuf;
			    	    	                         
			    	    	                         if (headerName.startsWith("mls-"))
			    	    	                        	 this.currentMessage.mlsProperties.put(headerName, contentBuf);
	    	                                   }
	    	                                 headerName = null;
	    	    	                         contentBuf = null;
	    	                                 break;

	    	      case HEADER_END: this.headerName = null;
	    	                       break;
	    		    	
	    	      // From text goes to addressValues, To text to primaryValues and Cc text to
	    	      // secondaryValues; empty text adds nothing, and textBuf is cleared for the next
	    	      // address.
	    	      case FROM_END: if (this.textBuf.length() > 0)
	    	    	                 EwsUtils.addIfAbsent(currentMessage.addressValues,  this.textBuf.toString().trim());
	      		    	    	   this.textBuf = null;
	      		    	    	   break;
	      		    	      
	    	      case TO_END: if (this.textBuf.length() > 0)
	    	    	              EwsUtils.addIfAbsent(currentMessage.primaryValues, this.textBuf.toString().trim());
	    		    	           this.textBuf = null;
	    		    	           break;
	    		    	          
	    	      case CC_END: if (this.textBuf.length() > 0)
	    		                            EwsUtils.addIfAbsent(currentMessage.secondaryValues, this.textBuf.toString().trim());
	    		                         this.textBuf = null;
	    		    	    		 break;

	    	      // Messages are applied only when ResponseClass is Success and ResponseCode reads
	    	      // NoError, both compared without case after trimming.
	    	      case RESPONSE_MESSAGE_END: if (success && this.responseCode.toString().trim().equalsIgnoreCase("NoError")) {
		    		  
		                             for (GetItemMessage message: (ArrayList<GetItemMessage>) this.messages) {
		    	                             // A message is skipped unless it has header data, an
		    	                             // item id, a change key and at least one sender
		    	                             // address.
		    	                             if (message == null || !message.internetHeaders
		    	                            		              || !EwsUtils.hasText(message.itemId)
		    	                            		              || !EwsUtils.hasText(message.changeKey)
	                                                             || message.addressValues == null ||  message.addressValues.size() <= 0)
	                                                   continue;
		                                 
		                                 // Linear search: the first target whose uniqueId equals
		                                 // the item id is updated and the loop breaks, so a
		                                 // duplicate id updates only one target.
		                                 for (MailMessage target : (ArrayList<MailMessage>) this.targets)
		                                	  if (target.uniqueId.compareTo(message.itemId) == 0) {
		                                	
		                                		   // flagged is true only when content-class trims to
		                                		   // rpmsg.message, ignoring case; a message without
		                                		   // that header gets false.
		                                		   target.flagged = (message.contentClass.toString().trim().equalsIgnoreCase("rpmsg.message"));
		                                		   target.headersFetched = message.internetHeaders;
		                                		   HashMap map = new HashMap();
		                                		   for (Map.Entry e : ((Set<Map.Entry>) message.mlsProperties.entrySet()))
		                                			    map.put(e.getKey(), ((StringBuilder) e.getValue()).toString());
		                                	
		                                		        target.headers = map;
		                                		        target.recipient = EwsUtils.joinValues(message.primaryValues, false);
		                                		        target.cc =        EwsUtils.joinValues(message.secondaryValues, false);
		                                		        target.sender =    EwsUtils.joinValues(message.addressValues, true);
		                                            // Counts updated targets across all response
		                                            // messages in the document.
		                                            updatedCount++;
		                                		   break;
		                                	  }
	    	                              }
		    	  }
		    	  // Cleared whether or not the response succeeded.
		    	  this.messages = null;
		    	  break;
	    	}
	      
	      // Climbs back to the parent; both counters drop together, so they stay equal.
	      this.currentDepth = --this.matchedDepth;
	      this.current = this.current.parent;
	      return;
	      
	    }
	    --this.currentDepth;
	   }

	 }
