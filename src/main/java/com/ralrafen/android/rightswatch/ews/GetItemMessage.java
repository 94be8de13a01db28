/*
 * Holds the values collected for one t:Message while GetItemResponseHandler parses it; the handler
 * fills these fields in place and, when the response message ends, copies them onto the matching
 * MailMessage.
 */
package com.ralrafen.android.rightswatch.ews;

import java.util.ArrayList;
import java.util.HashMap;

 final class GetItemMessage{
	    final GetItemResponseHandler owner;
	    public StringBuilder contentClass;
	    public boolean internetHeaders;
		public String itemId;
		public String changeKey;
		public ArrayList primaryValues;
		public ArrayList secondaryValues;
		public ArrayList addressValues;
		public HashMap mlsProperties;
		GetItemMessage(GetItemResponseHandler owner) {
		  this.owner = owner;
		  this.contentClass = new StringBuilder();
		  this.internetHeaders = false;
		  this.itemId = null;
		  this.changeKey = null;
		  this.mlsProperties = new HashMap();
		  
		  this.primaryValues = new ArrayList();
		  this.secondaryValues = new ArrayList();
		  this.addressValues = new ArrayList();
		}
	    }
