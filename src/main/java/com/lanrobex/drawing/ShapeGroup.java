/*
 * Records children in order and appends each Option to options and each TextRunProperties to
 * choices; iterator walks children, so it also yields elements found in neither list.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ShapeGroup extends ElementNode
{
    public ShapeGroup() {
        this.children = new LinkedList();
        this.options = new ArrayList();
        this.choices = new ArrayList();
    }
    
    private List children;
    public List options;
    public List choices;
    
    public final Iterator iterator() {
        return this.children.iterator();
    }
    
    /**
     * Other types, and null, are kept in children only.
     */
    public final void addChild(final ElementNode element) {
        this.children.add(element);
        if (Option.class.isInstance(element)) {
            this.options.add((Option)element);
        }
        else if (TextRunProperties.class.isInstance(element)) {
            this.choices.add((TextRunProperties)element);
        }
    }
}
