/*
 * Holds string attributes plus single references to its latest XmlSpaceTextNode, Properties and
 * NumberingId children, stored in shading, properties and spacing.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Grid extends ElementNode
{
	public String name;

    public Grid() {
        this.children = new LinkedList();
    }
    
    public String id;
    public String style;
    public String type;
    public XmlSpaceTextNode shading;
    public Properties properties;
    public NumberingId spacing;
    private List children;
    
    /**
     * Every child is appended first; a later child of a matched type replaces the field, and
     * unmatched types live only in children.
     */
    public final void addChild(final ElementNode element) {
        this.children.add(element);
        if (XmlSpaceTextNode.class.isInstance(element)) {
            this.shading = (XmlSpaceTextNode)element;
        }
        else if (Properties.class.isInstance(element)) {
            this.properties = (Properties)element;
        }
        else if (NumberingId.class.isInstance(element)) {
            this.spacing = (NumberingId)element;
        }
    }
}
