/*
 * A node of the fixed element tree that MoveItemResponseHandler walks; it holds a tag name, three
 * kinds that pick the handler's action, and links to its children and parent.
 */
package com.ralrafen.android.rightswatch.ews;

 final class MoveItemElement {

	    public String name;
	
	  public ElementKindMoveItem elementKind = ElementKindMoveItem.NONE;
	  public TextKindMoveItem textKind = TextKindMoveItem.NONE;
	  public EndKindMoveItem endKind = EndKindMoveItem.NONE;
	  public MoveItemElement[] children = null;
	  public MoveItemElement parent = null;
	  
	  MoveItemElement(String name, MoveItemElement parent) {
	    this.name = name;
	    
	    this.parent = parent;
	  }
}
