/*
 * Carries the id and change key read from one t:ItemId of a MoveItem response, along with the
 * handler that created it.
 */
package com.ralrafen.android.rightswatch.ews;

 public final class MovedItemRef {
	    
	    final MoveItemResponseHandler owner;
	    
	    public String id;
	    public String changeKey;
	    
	    public MovedItemRef(MoveItemResponseHandler owner) {
	      this.owner = owner;
	      this.id = null;
	      this.changeKey = null;
	    }
	  }
