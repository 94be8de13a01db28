/*
 * Node of the static element tree that GetItemHandler walks: the qualified tag to match, the kinds
 * that pick actions at start, text and end, and a parent link for climbing back.
 */
package com.ralrafen.android.rightswatch.ews;

final class ItemSchemaNode {
    public String name;
    public ItemFieldKind fieldKind;
    public ItemValueKind valueKind;
    public ItemResponseKind responseKind;
    public ItemSchemaNode[] children;
    public ItemSchemaNode parent;
    ItemSchemaNode(String n, ItemSchemaNode p) {
        name = n;
        fieldKind = ItemFieldKind.NONE;
        valueKind = ItemValueKind.NONE;
        responseKind = ItemResponseKind.NONE;
        children = null;
        parent = p;
    }
}
