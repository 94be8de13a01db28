package com.ralrafen.android.rightswatch.ews;

/**
 * Watched path element. Null children make a leaf whose whole content is skipped.
 */
final class SchemaNode {
	
	public String name = null;
	public int nodeKind = DeleteNodeKind.Unknown;
	public int textKind = DeleteTextKind.Unknown;
	public int endKind = DeleteEndKind. Unknown;
	public SchemaNode [] children = null;
	public SchemaNode parent = null;
	
	SchemaNode(String name, SchemaNode parent) {
		this.name = name;
		this.parent = parent;
	}
	
}
