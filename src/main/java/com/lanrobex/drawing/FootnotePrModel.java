/*
 * Stores every added child in order and keeps the latest Label, Language, ValPropertyNode and
 * Frame child in label, color, property and font.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class FootnotePrModel extends ElementNode
{
    public FootnotePrModel() {
        this.children = new LinkedList();
    }
    
    public Label label;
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
        if (Label.class.isInstance(element)) {
            this.label = (Label)element;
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
