/*
 * One node of the static element tree that FindItemResponseHandler walks, holding a prefixed name
 * matched case-insensitively, start and end actions, a text target and links to its children and
 * parent.
 */
package com.ralrafen.android.rightswatch.ews;

/**
 * Class for representing nodes in an XML schema tree.
 */
final class FindItemSchemaNode {
    public String name;
    public ElementAction action = ElementAction.NONE;
    public TextTarget textTarget = TextTarget.NONE;
    public EndAction endAction = EndAction.NONE;
    public FindItemSchemaNode[] children = null;
    public FindItemSchemaNode parent = null;

    /**
     * Constructor
     */
    FindItemSchemaNode(String pName, FindItemSchemaNode pParent) {
        name = pName;
        parent = pParent;
    }
}
