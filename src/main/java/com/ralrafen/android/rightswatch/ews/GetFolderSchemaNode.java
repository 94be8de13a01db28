/*
 * Node of the static element tree that GetFolderHandler walks: name is the qualified tag to match,
 * the three kinds pick actions at start, text and end, and parent lets endElement climb back.
 */
package com.ralrafen.android.rightswatch.ews;

final class GetFolderSchemaNode {
    public String name;
    public FolderFieldKind fieldKind;
    public FolderValueKind valueKind;
    public FolderResponseKind responseKind;
    public GetFolderSchemaNode[] children;
    public GetFolderSchemaNode parent;
    GetFolderSchemaNode(String n, GetFolderSchemaNode p) {
        name = n;
        fieldKind = FolderFieldKind.NONE;
        valueKind = FolderValueKind.NONE;
        responseKind = FolderResponseKind.NONE;
        children = null;
        parent = p;
    }
}
