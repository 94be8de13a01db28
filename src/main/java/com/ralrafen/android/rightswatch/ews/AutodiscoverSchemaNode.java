package com.ralrafen.android.rightswatch.ews;

/**
 * Path element for AutodiscoverParser. Kinds default to Unknown, so unmarked nodes only guide
 * matching.
 */
final class AutodiscoverSchemaNode {

	public String name = null;
	public int nodeKind = AutodiscoverNodeKind.Unknown;
	public int textKind = AutodiscoverTextKind.Unknown;
	public int endKind = AutodiscoverEndKind.Unknown;
	public AutodiscoverSchemaNode [] children = null;
	public AutodiscoverSchemaNode parent = null;

	AutodiscoverSchemaNode(String name, AutodiscoverSchemaNode parent) {
		this.name = name;
		this.parent = parent;
	}

}
