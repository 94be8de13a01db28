package com.ralrafen.android.rightswatch.ews;

 /**
  * Node of the UpdateItem path tree. Null children marks a leaf, and a null name marks the root,
  * which the end check never pops.
  */
 final class UpdateItemElement {

	  public String name;

	  public ElementKindUpdateItem elementKind = ElementKindUpdateItem.NONE;
	  public TextKindUpdateItem textKind = TextKindUpdateItem.NONE;
	  public EndKindUpdateItem endKind = EndKindUpdateItem.NONE;
	  public UpdateItemElement[] children = null;
	  public UpdateItemElement parent = null;

	  UpdateItemElement(String name, UpdateItemElement parent) {
	    this.name = name;

	    this.parent = parent;
	  }
}
