/*
 * Collects the properties of a table style definition into one named field per kind. Every child
 * is appended to a private list, then matched by class in a fixed order and, where several fields
 * share a class, by tag name. Each field keeps the most recent match. TblPrChangeNode stores a
 * node of this class in its properties field from its own addChild.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Style-level table properties. Dispatch is the same as in TableProperties but without the
 * TblPrChangeNode branch and without a child iterator.
 */
public class TableStyleProperties extends ElementNode {
    /**
     * Here the band-size fields are rowBandSize and colBandSize and the style reference is
     * styleId, where TableProperties uses styleRowBandSize, styleColBandSize and styleRef; code
     * copying between the two must map these names.
     */
    public ValPropertyNode colBandSize;
    public Caption overlap;
    public StyleIdValue descriptionText;
    public StyleIdValue styleId;
    public TableOverlap layout;
    public StyleIdValue captionText;
    public TableLookProps lookProps;
    public ShadingProperties shading;
    public TableMeasure indent;
    public TableBorders borders;
    public TableCaption tableCaption;
    public TableCellMargins cellMargins;
    public ValPropertyNode rowBandSize;
    public TableMeasure tableWidth;
    public TableFormatting formatting;
    public Justification justification;
    public TableMeasure cellSpacing;
    private List children = new LinkedList();

    public TableStyleProperties() {
    }

    public final void addChild(ElementNode child) {
        // Because the child is appended before dispatch, even children that set no field remain,
        // in order, in the private list.
        this.children.add(child);
        if(StyleIdValue.class.isInstance(child)) {
            StyleIdValue styleValue = (StyleIdValue)child;
            // tblStyle sets styleId, tblCaption sets captionText and tblDescription sets
            // descriptionText; an unmatched tag sets nothing, and a null tag throws
            // NullPointerException.
            if(styleValue.tagName.equals("tblStyle")) {
                this.styleId = styleValue;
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
            // Caption children are stored in overlap; because TableCaption is tested first, a node
            // that is an instance of both would fill tableCaption instead.
            this.overlap = (Caption)child;
        } else if(ValPropertyNode.class.isInstance(child)) {
            ValPropertyNode bandSize = (ValPropertyNode)child;
            // Band sizes are told apart only by tag, and any other ValPropertyNode tag is ignored.
            if(bandSize.tagName.equals("tblStyleRowBandSize")) {
                this.rowBandSize = bandSize;
            } else if(bandSize.tagName.equals("tblStyleColBandSize")) {
                this.colBandSize = bandSize;
            }
        } else if(TableMeasure.class.isInstance(child)) {
            TableMeasure measure = (TableMeasure)child;
            // Example: adding tblW and then another tblW leaves tableWidth pointing at the second
            // measure.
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
