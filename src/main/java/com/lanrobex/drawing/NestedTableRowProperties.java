/*
 * Gathers table-level formatting children into one named field each as they are added: measures,
 * justification, borders, shading, overlap, cell margins and formatting. Every child is first
 * appended to a private list, then a chain of class checks picks its field, and the first matching
 * class wins. Each field holds the latest child of its kind, so a repeated element replaces the
 * earlier one.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class NestedTableRowProperties extends ElementNode {
    public TableOverlap layout;
    public ShadingProperties shading;
    public TableMeasure indent;
    public TableBorders borders;
    public TableCellMargins cellMargins;
    public TableMeasure tableWidth;
    public TableFormatting formatting;
    public Justification justification;
    public TableMeasure cellSpacing;
    private List children = new LinkedList();

    public NestedTableRowProperties() {
    }

    public final void addChild(ElementNode child) {
        this.children.add(child);
        if(TableMeasure.class.isInstance(child)) {
            TableMeasure measure = (TableMeasure)child;
            // TableMeasure is split by tag into tblW, tblCellSpacing or tblInd; a measure with any
            // other tag stays only in the children list, and a null tagName throws
            // NullPointerException here.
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
        }

    }
}
