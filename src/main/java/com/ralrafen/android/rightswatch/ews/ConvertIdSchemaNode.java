/*
 * One node of the parser's expected-element tree: name is matched against tags, parent lets
 * endElement climb back, and the three int tags choose the actions in startElement, characters and
 * endElement.
 */
package com.ralrafen.android.rightswatch.ews;

final class ConvertIdSchemaNode {
    public String name;
    public int kind;
    public int code;
    public int elementType;
    public ConvertIdSchemaNode[] children;
    public ConvertIdSchemaNode parent;

    ConvertIdSchemaNode(String name, ConvertIdSchemaNode parent) {
        kind = NodeKind.NONE;
        code = TextKind.NONE;
        elementType = EndKind.NONE;
        children = null;
        this.parent = null;
        this.name = name;
        this.parent = parent;
    }
}
