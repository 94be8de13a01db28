/*
 * Gathers row-level table properties into one field per kind as children are added. Each child is
 * first appended to a private list, then a chain of class checks assigns it to the first matching
 * field. Width, cell spacing and indent share TableMeasure and are split by the tags tblW,
 * tblCellSpacing and tblInd. A TableCellProperties child fills cellProperties, which can itself
 * hold a NestedTableRowProperties. Later children of a kind replace earlier ones.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TableRowProperties extends ElementNode {
    public TableOverlap layout;
    public ShadingProperties shading;
    public TableMeasure indent;
    public TableBorders borders;
    public TableCellProperties cellProperties;
    public TableCellMargins cellMargins;
    public TableMeasure tableWidth;
    public TableFormatting formatting;
    public Justification justification;
    public TableMeasure cellSpacing;
    private List children = new LinkedList();

    public TableRowProperties() {
    }

    public final void addChild(ElementNode child) {
        this.children.add(child);
        if(TableMeasure.class.isInstance(child)) {
            TableMeasure measure = (TableMeasure)child;
            // Measures with any other tag are kept only in children; a null tag throws
            // NullPointerException.
            if(measure.tagName.equals("tblW")) {
                this.tableWidth = measure;
            } else if(measure.tagName.equals("tblCellSpacing")) {
                this.cellSpacing = measure;
            } else if(measure.tagName.equals("tblInd")) {
                this.indent = measure;
            }
        } else if(Justification.class.isInstance(child)) {
            this.justification = (Justification)child;
        } else if(TableBorders.class.isInstance(child)) {
            this.borders = (TableBorders)child;
        } else if(ShadingProperties.class.isInstance(child)) {
            this.shading = (ShadingProperties)child;
        } else if(TableOverlap.class.isInstance(child)) {
            this.layout = (TableOverlap)child;
        } else if(TableCellMargins.class.isInstance(child)) {
            this.cellMargins = (TableCellMargins)child;
        } else if(TableFormatting.class.isInstance(child)) {
            this.formatting = (TableFormatting)child;
        } else if(TableCellProperties.class.isInstance(child)) {
            this.cellProperties = (TableCellProperties)child;
        }

    }
}
