package com.ralrafen.android.rightswatch.ews;

/**
 * Class for representing nodes in an XML schema tree.
 */
final class SchemaNode2 {
    /**
     * Prefixed qName, compared ignoring case. It is null only for the root.
     */
    public String name;
    public ElementAction action = ElementAction.NONE;
    public TextTarget textTarget = TextTarget.NONE;
    public EndAction endAction = EndAction.NONE;
    /**
     * null marks a leaf; nothing beneath it is matched.
     */
    public SchemaNode2[] children = null;
    public SchemaNode2 parent = null;

    /**
     * Constructor
     */
    SchemaNode2(String pName, SchemaNode2 pParent) {
        name = pName;
        parent = pParent;
    }
}
