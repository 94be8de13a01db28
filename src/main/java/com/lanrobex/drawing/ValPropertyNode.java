/*
 * Node holding one value string; containers sort it by its tagName.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ValPropertyNode extends ElementNode
{
    public ValPropertyNode() {
        this.children = new LinkedList();
    }
    
    public String value;
    private List children;
}
