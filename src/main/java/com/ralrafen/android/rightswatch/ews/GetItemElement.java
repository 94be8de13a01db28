/*
 * Describes, as a fixed tree of nodes, the element path a GetItem response is expected to follow,
 * from s:Envelope down to the message fields. Under s:Body the tree also has an s:Fault branch
 * beside the response. GetItemResponseHandler walks this tree one SAX event at a time: it moves to
 * a child whose name matches a start tag, and reads that node's three kinds to choose what to do
 * on start, on text and on end. Nodes link down through children and up through parent, so the
 * handler can climb back when an element closes. The extended flag decides whether each message
 * carries an ExtendedProperty branch or an InternetMessageHeaders branch.
 */
package com.ralrafen.android.rightswatch.ews;

 final class GetItemElement {

	/**
	 * Qualified tag name, prefix included, compared without case to the parser's qName; null only
	 * on the root node.
	 */
	public String name;
	
	/**
	 * Each kind stays NONE unless buildTree sets it, and then the handler's switch does nothing
	 * for that node on that event.
	 */
	public ElementKindGetItem elementKind = ElementKindGetItem.NONE;
	public TextKindGetItem textKind = TextKindGetItem.NONE;
	public EndKindGetItem endKind = EndKindGetItem.NONE;
	/**
	 * Null on leaves, which the handler checks before trying to descend further.
	 */
	public GetItemElement[] children = null;
	public GetItemElement parent = null;
	
	
	/**
	 * Private, so nodes come only from buildTree.
	 */
	private GetItemElement(String name, GetItemElement parent) {
		this.name = name;
	
		this.parent = parent;
	}
	
	// Builds the expected element path of a GetItem response; each node tells the handler what to do on start, text and end.
	public static GetItemElement buildTree(boolean extended) {
	
		 // The root has no name, so it is never matched and the handler never closes it.
		 GetItemElement root = new GetItemElement(null, null);
		 GetItemElement p = root;
		 p.children = new GetItemElement[1];
		 p.children[0] = new GetItemElement("s:Envelope", p);
		           p = p.children[0];
		 
		 p.children = new GetItemElement[1];
		 p.children[0] = new GetItemElement("s:Body", p);
		 
		 GetItemElement body = p.children[0];
		           p = p.children[0];
		           
		 // Two slots: index 0 for the normal response, and index 1 for s:Fault, which is filled at
		 // the end through body.
		 p.children = new GetItemElement[2];
		 p.children[0] = new GetItemElement("m:GetItemResponse", p);
		           p = p.children[0];
		 
		 p.children = new GetItemElement[1];
		 p.children[0] = new GetItemElement("m:ResponseMessages", p);
		           p = p.children[0];
		           
		 p.children = new GetItemElement[1];
		 p.children[0] = new GetItemElement("m:GetItemResponseMessage", p);
		 p.children[0].elementKind = ElementKindGetItem.RESPONSE_MESSAGE;
		 p.children[0].endKind = EndKindGetItem.RESPONSE_MESSAGE_END;
		           p = p.children[0];
		           
		 p.children = new GetItemElement[2];
		 p.children[0] = new GetItemElement("m:ResponseCode", p);
		 p.children[0].textKind = TextKindGetItem.RESPONSE_CODE;  
		 
		 p.children[1] = new GetItemElement("m:Items", p);
		           p = p.children[1];
		 
		 p.children = new GetItemElement[1];
		 p.children[0] = new GetItemElement("t:Message", p);
		 p.children[0].elementKind = ElementKindGetItem.MESSAGE;
		 p.children[0].endKind = EndKindGetItem.MESSAGE_END;
		 
		 GetItemElement message = p.children[0];
		           p = p.children[0];
		 
		 // Five slots: ItemId, then either ExtendedProperty or InternetMessageHeaders at index 1,
		 // then From, ToRecipients and CcRecipients.
		 p.children = new GetItemElement[5];
		 p.children[0] = new GetItemElement("t:ItemId", p);
		 p.children[0].elementKind = ElementKindGetItem.ITEM_ID;
		 
		 if (extended) {
		 
		       p.children[1] = new GetItemElement("t:ExtendedProperty", p);
		       p.children[1].elementKind = ElementKindGetItem.EXTENDED_PROPERTY;
		       p.children[1].endKind = EndKindGetItem.EXTENDED_PROPERTY_END;
		                p = p.children[1];
		            
		                p.children = new GetItemElement[2];
		                p.children[0] = new GetItemElement("t:ExtendedFieldURI", p);
		                p.children[0].elementKind = ElementKindGetItem.EXTENDED_FIELD_URI;
		                
		                p.children[1] = new GetItemElement("t:Value", p);
		                p.children[1].textKind = TextKindGetItem.EXTENDED_VALUE;
		 }
		 else {
			 p.children[1] = new GetItemElement("t:InternetMessageHeaders", p);
		           p = p.children[1];
		           
		           p.children = new GetItemElement[1];
		           p.children[0] = new GetItemElement("t:InternetMessageHeader", p);
			       
		           p.children[0].elementKind = ElementKindGetItem.INTERNET_HEADER;
			       p.children[0].textKind = TextKindGetItem.HEADER_VALUE;
			       p.children[0].endKind = EndKindGetItem.HEADER_END;
		 }
		 // The branch above left p deep inside index 1, so p is reset to message before the
		 // address children are added.
		 p = message;
		 
		 p.children[2] = new GetItemElement("t:From", p);
		         p = p.children[2];
		           
		 p.children = new GetItemElement[1];
		 p.children[0] = new GetItemElement("t:Mailbox", p);
		         p = p.children[0];
		         
		 p.children = new GetItemElement[1];
		 p.children[0] = new GetItemElement("t:EmailAddress", p);
   	     // The From, ToRecipients and CcRecipients paths are built the same way; only endKind
   	     // differs, and it picks which address list receives the text.
   	     p.children[0].elementKind = ElementKindGetItem.EMAIL_ADDRESS;
   	     p.children[0].textKind = TextKindGetItem.EMAIL_ADDRESS;
   	     p.children[0].endKind = EndKindGetItem.FROM_END;
		
		 p = message;
		 
		 p.children[3] = new GetItemElement("t:ToRecipients", p);
		         p = p.children[3];
		           
		 p.children = new GetItemElement[1];
		 p.children[0] = new GetItemElement("t:Mailbox", p);
		         p = p.children[0];
		         
		 p.children = new GetItemElement[1];
		 p.children[0] = new GetItemElement("t:EmailAddress", p);
   	     p.children[0].elementKind = ElementKindGetItem.EMAIL_ADDRESS;
   	     p.children[0].textKind = TextKindGetItem.EMAIL_ADDRESS;
	     p.children[0].endKind = EndKindGetItem.TO_END;
		
		 p = message;
		 
		 p.children[4] = new GetItemElement("t:CcRecipients", p);
		         p = p.children[4];
		           
		 p.children = new GetItemElement[1];
		 p.children[0] = new GetItemElement("t:Mailbox", p);
		         p = p.children[0];
		         
		 p.children = new GetItemElement[1];
		 p.children[0] = new GetItemElement("t:EmailAddress", p);
   	     p.children[0].elementKind = ElementKindGetItem.EMAIL_ADDRESS;
   	     p.children[0].textKind = TextKindGetItem.EMAIL_ADDRESS;
	     p.children[0].endKind = EndKindGetItem.CC_END;
		 
		 body.children[1] = new GetItemElement("s:Fault", body);
		 body.children[1].elementKind = ElementKindGetItem.FAULT;
		 
		 return root;
	 }
	
}
