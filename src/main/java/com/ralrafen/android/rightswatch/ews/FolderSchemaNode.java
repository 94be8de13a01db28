package com.ralrafen.android.rightswatch.ews;

/**
 * Path element for FindFolderParser. Kinds default to Unknown, so unmarked nodes only guide
 * matching.
 */
final class FolderSchemaNode {
	
	public String name = null;
	public int nodeKind = FindNodeKind.Unknown;
	public int textKind = FindTextKind.Unknown;
	public int endKind = FindEndKind.Unknown;
	public FolderSchemaNode [] children = null;
	public FolderSchemaNode parent = null;
	
	FolderSchemaNode(String name, FolderSchemaNode parent) {
		this.name = name;
		this.parent = parent;
	}
	
}
