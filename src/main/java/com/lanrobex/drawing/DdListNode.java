package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DdListNode extends ElementNode
{
    public DdListNode() {
        this.children = new LinkedList();
        this.formats = new ArrayList();
    }
    
    public ValPropertyNode result;
    public ValPropertyNode defaultResult;
    private List children;
    public List formats;
    
    /**
     * result and defaultResult hold the last ValPropertyNode with that name; other names stay only in
     * children. Every StyleIdValue is appended to formats, so repeats are kept.
     */
    public final void addChild(final ElementNode element) {
        this.children.add(element);
        if (ValPropertyNode.class.isInstance(element)) {
            final ValPropertyNode resultValue = (ValPropertyNode)element;
            if (resultValue.tagName.equals("result")) {
                this.result = resultValue;
            }
            else if (resultValue.tagName.equals("default2")) {
                this.defaultResult = resultValue;
            }
        }
        else if (StyleIdValue.class.isInstance(element)) {
            this.formats.add((StyleIdValue)element);
        }
    }
}
