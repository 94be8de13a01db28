package com.ralrafen.android.rightswatch.ews;

/**
 * children is null until assigned; the constructor sets only name and parent.
 */
final class SchemaNode
{
    public int itemKind = ItemKind.DEFAULT;
    public int tokenKind = TokenKind.DEFAULT;
    public int responseKind = ResponseKind.DEFAULT;
    public SchemaNode[] children = null;
    public SchemaNode parent = null;
    public String name;

    SchemaNode(String name, SchemaNode parent)
    {
        this.name = name;
        this.parent = parent;
    }

}
