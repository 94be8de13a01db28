/*
 * Stores every added child in order and keeps the latest Name, Language, ValPropertyNode and Frame
 * child in nameElement, color, property and font.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class EndnoteProperties extends ElementNode
{
    public EndnoteProperties() {
        this.children = new LinkedList();
    }
    
    public Name nameElement;
    public Language color;
    public ValPropertyNode property;
    public Frame font;
    private List children;
    
    /**
     * A repeated type overwrites its field while both elements remain in children; any other type
     * is kept only in children.
     */
    public final void addChild(final ElementNode element) {
        this.children.add(element);
        if (Name.class.isInstance(element)) {
            this.nameElement = (Name)element;
        }
        else if (Language.class.isInstance(element)) {
            this.color = (Language)element;
        }
        else if (ValPropertyNode.class.isInstance(element)) {
            this.property = (ValPropertyNode)element;
        }
        else if (Frame.class.isInstance(element)) {
            this.font = (Frame)element;
        }
    }
}
