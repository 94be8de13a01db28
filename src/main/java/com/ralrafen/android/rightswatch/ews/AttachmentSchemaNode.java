/*
 * One node of the static element tree that GetAttachmentResponseHandler walks. name is the
 * prefixed qualified name to match; action runs on entry, textTarget routes text while inside,
 * endAction runs on exit, and parent is where the walk returns.
 */
package com.ralrafen.android.rightswatch.ews;

/**
 * Used internally by the GetAttachmentResponseHandler.
 *
 */
final class AttachmentSchemaNode {
    public String name;
    public AttachmentElementAction action = AttachmentElementAction.NONE;
    public AttachmentTextTarget textTarget = AttachmentTextTarget.NONE;
    public AttachmentEndAction endAction = AttachmentEndAction.NONE;
    public AttachmentSchemaNode[] children = null;
    public AttachmentSchemaNode parent = null;

    /**
     * Constructor
     */
    AttachmentSchemaNode(String pName, AttachmentSchemaNode pParent) {
        name = pName;
        parent = pParent;
    }
}
