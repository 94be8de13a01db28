package com.ralrafen.android.rightswatch.ews;

 /**
  * Id and ChangeKey of one updated item. The handler keeps an instance only when both have text.
  */
 public final class UpdatedItemRef {

	    final UpdateItemResponseHandler owner;

	    public String id;
	    public String changeKey;

	    public UpdatedItemRef(UpdateItemResponseHandler owner) {
	      this.owner = owner;
	      this.id = null;
	      this.changeKey = null;
	    }
	  }
