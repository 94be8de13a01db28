/*
 * Keeps each added child in order and points style at the latest Spacing, and sizeAuto,
 * defaultValue and checked at the latest Caption tagged sizeAuto, default2 or checked.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Control extends ElementNode
{
    public Control() {
        this.children = new LinkedList();
    }
    
    public Spacing style;
    public Caption sizeAuto;
    public Caption defaultValue;
    public Caption checked;
    private List children;
    
    public final void addChild(final ElementNode element) {
        this.children.add(element);
        // A later match overwrites its field while both elements stay in children; a Caption with
        // any other tag is kept only in children.
        if (Spacing.class.isInstance(element)) {
            this.style = (Spacing)element;
        }
        else if (Caption.class.isInstance(element)) {
            final Caption caption = (Caption)element;
            if (caption.tagName.equals("sizeAuto")) {
                this.sizeAuto = caption;
            }
            else if (caption.tagName.equals("default2")) {
                this.defaultValue = caption;
            }
            else if (caption.tagName.equals("checked")) {
                this.checked = caption;
            }
        }
    }
}
