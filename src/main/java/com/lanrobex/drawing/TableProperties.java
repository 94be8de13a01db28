/*
 * Indexes the property children of a table into one named field per kind, and keeps every child in
 * an ordered list that childIterator exposes. addChild tests the child's class in a fixed order
 * and, for StyleIdValue, ValPropertyNode and TableMeasure, also its tag, because several fields
 * share those classes. Each field keeps only the latest matching child. A TblPrChangeNode child
 * goes to styleInfo, which in turn holds a TableStyleProperties node.
 */
package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TableProperties extends ElementNode {
    public ValPropertyNode styleColBandSize;
    public TblPrChangeNode styleInfo;
    public StyleIdValue descriptionText;
    public StyleIdValue styleRef;
    public TableOverlap layout;
    public StyleIdValue captionText;
    public TableLookProps lookProps;
    public Caption overlap;
    public ShadingProperties shading;
    public TableMeasure indent;
    public TableBorders borders;
    public TableCaption tableCaption;
    public TableCellMargins cellMargins;
    public ValPropertyNode styleRowBandSize;
    public TableMeasure tableWidth;
    public TableFormatting formatting;
    public Justification justification;
    public TableMeasure cellSpacing;
    private List children = new LinkedList();

    public TableProperties() {
    }

    /**
     * Live iterator over every added child in insertion order, including children that set no
     * field; removing through it does not clear any field.
     */
    public final Iterator childIterator() {
        return this.children.iterator();
    }

    public final void addChild(ElementNode child) {
        this.children.add(child);
        if(StyleIdValue.class.isInstance(child)) {
            StyleIdValue styleValue = (StyleIdValue)child;
            // Three string properties share StyleIdValue: tblStyle goes to styleRef, tblCaption to
            // captionText and tblDescription to descriptionText. A null tag throws
            // NullPointerException.
            if(styleValue.tagName.equals("tblStyle")) {
                this.styleRef = styleValue;
            } else if(styleValue.tagName.equals("tblCaption")) {
                this.captionText = styleValue;
            } else if(styleValue.tagName.equals("tblDescription")) {
                this.descriptionText = styleValue;
            }
        } else if(TableLookProps.class.isInstance(child)) {
            this.lookProps = (TableLookProps)child;
        } else if(TableCaption.class.isInstance(child)) {
            this.tableCaption = (TableCaption)child;
        } else if(Caption.class.isInstance(child)) {
            this.overlap = (Caption)child;
        } else if(ValPropertyNode.class.isInstance(child)) {
            ValPropertyNode bandSize = (ValPropertyNode)child;
            // Band sizes share ValPropertyNode and differ only by tag, tblStyleRowBandSize or
            // tblStyleColBandSize; other tags leave both fields untouched.
            if(bandSize.tagName.equals("tblStyleRowBandSize")) {
                this.styleRowBandSize = bandSize;
            } else if(bandSize.tagName.equals("tblStyleColBandSize")) {
                this.styleColBandSize = bandSize;
            }
        } else if(TableMeasure.class.isInstance(child)) {
            TableMeasure measure = (TableMeasure)child;
            // Example: a TableMeasure tagged tblInd sets indent; a second tblInd child later
            // replaces it, while both stay in children.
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
        } else if(TblPrChangeNode.class.isInstance(child)) {
            this.styleInfo = (TblPrChangeNode)child;
        }

    }
}
