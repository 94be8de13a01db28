/*
 * Indexes the child elements of a node. addElement appends each element to one ordered list and
 * also files it into a typed public list, chosen by its class and, for range, custom XML and
 * revision elements, by its tagName. iterator walks the full list in insertion order, while the
 * typed lists give direct access to one kind of element. The typed lists are separate collections,
 * so removing through the iterator or editing a typed list does not update the others.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SlideContentIndex extends ElementNode {

    /**
     * Every added element in insertion order, including those that no typed list takes.
     */
    private List<ElementNode> allElements;
    
    /**
     * The typed lists below are public and mutable; each holds the elements addElement matched to
     * it, in the order they were added.
     */
    public List<ParagraphContainer> textParts;

    public List<SdtNode> tables;

    public List<Run> pictures;

    public List<TableBody> shapes;

    public List<FieldEnd> hyperlinks;

    public List<Symbol> charts;

    public List<Break> media;

    public List<LinkedRange> groups;

    public List<RangeEnd> bookmarkEnds;

    public List<RangeStart> moveFromRangeStarts;

    public List<RangeEnd> moveFromRangeEnds;

    public List<RangeStart> moveToRangeStarts;

    public List<RangeEnd> moveToRangeEnds;

    /**
     * Filled from RangeEnd elements whose tagName is commentRangeStart, hence the RangeEnd element
     * type.
     */
    public List<RangeEnd> commentRangeStarts;

    public List<RangeEnd> commentRangeEnds;

    public List<CustomXmlRangeStart> customXmlInsRangeStarts;

    public List<CustomXmlRangeEnd> customXmlInsRangeEnds;

    public List<CustomXmlRangeStart> customXmlDelRangeStarts;

    public List<CustomXmlRangeEnd> customXmlDelRangeEnds;

    public List<CustomXmlRangeStart> customXmlMoveFromRangeStarts;

    public List<CustomXmlRangeEnd> customXmlMoveFromRangeEnds;

    public List<CustomXmlRangeStart> customXmlMoveToRangeStarts;

    public List<CustomXmlRangeEnd> customXmlMoveToRangeEnds;

    public List<Revision> insertions;

    public List<Revision> deletions;

    public List<Revision> moveFroms;

    public List<Revision> moveTos;

    public List<Annotation> annotations;

    public List<ShapeListHolder> shapeListHolders;

    public List<Outline> outlines;

    public SlideContentIndex(){
        // Every list starts empty, so a fresh index has no null lists.
        allElements = new LinkedList<ElementNode>();
        textParts = new ArrayList<ParagraphContainer>();
        tables = new ArrayList<SdtNode>();
        pictures = new ArrayList<Run>();
        shapes = new ArrayList<TableBody>();
        hyperlinks = new ArrayList<FieldEnd>();
        charts = new ArrayList<Symbol>();
        media = new ArrayList<Break>();
        groups = new ArrayList<LinkedRange>();
        bookmarkEnds = new ArrayList<RangeEnd>();
        moveFromRangeStarts = new ArrayList<RangeStart>();
        moveFromRangeEnds = new ArrayList<RangeEnd>();
        moveToRangeStarts = new ArrayList<RangeStart>();
        moveToRangeEnds = new ArrayList<RangeEnd>();
        commentRangeStarts = new ArrayList<RangeEnd>();
        commentRangeEnds = new ArrayList<RangeEnd>();
        customXmlInsRangeStarts = new ArrayList<CustomXmlRangeStart>();
        customXmlInsRangeEnds = new ArrayList<CustomXmlRangeEnd>();
        customXmlDelRangeStarts = new ArrayList<CustomXmlRangeStart>();
        customXmlDelRangeEnds = new ArrayList<CustomXmlRangeEnd>();
        customXmlMoveFromRangeStarts = new ArrayList<CustomXmlRangeStart>();
        customXmlMoveFromRangeEnds = new ArrayList<CustomXmlRangeEnd>();
        customXmlMoveToRangeStarts = new ArrayList<CustomXmlRangeStart>();
        customXmlMoveToRangeEnds = new ArrayList<CustomXmlRangeEnd>();
        insertions = new ArrayList<Revision>();
        deletions = new ArrayList<Revision>();
        moveFroms = new ArrayList<Revision>();
        moveTos = new ArrayList<Revision>();
        annotations = new ArrayList<Annotation>();
        shapeListHolders = new ArrayList<ShapeListHolder>();
        outlines = new ArrayList<Outline>();
    }

    /**
     * Removing through this iterator changes allElements only; the typed lists keep the element.
     */
    public final Iterator<ElementNode> iterator() {
        return allElements.iterator();
    }

    /**
     * The type tests run in the order written and stop at the first match, so an element matching
     * several tests lands only in the earliest list. Elements of no tested class stay only in
     * allElements, as do range, custom XML and revision elements with an unlisted tagName.
     */
    public final void addElement(ElementNode element){
        allElements.add(element);

        if (ParagraphContainer.class.isInstance(element)) {
            textParts.add((ParagraphContainer) element);

        } else if (SdtNode.class.isInstance(element)) {
            tables.add((SdtNode) element);

        } else if (Run.class.isInstance(element)) {
            pictures.add((Run) element);

        } else if (TableBody.class.isInstance(element)) {
            shapes.add((TableBody) element);

        } else if (FieldEnd.class.isInstance(element)) {
            hyperlinks.add((FieldEnd) element);

        } else if (Symbol.class.isInstance(element)) {
            charts.add((Symbol) element);

        } else if (Break.class.isInstance(element)) {
            media.add((Break) element);

        } else if (LinkedRange.class.isInstance(element)) {
            groups.add((LinkedRange) element);

        } else if (RangeEnd.class.isInstance(element)) {
            final RangeEnd rangeEnd = (RangeEnd) element;
            // The tag is compared with equals on the element's field, so a null tagName throws
            // NullPointerException.
            if (rangeEnd.tagName.equals("bookmarkEnd")) {
                bookmarkEnds.add(rangeEnd);

            } else if (rangeEnd.tagName.equals("moveFromRangeEnd")) {
                moveFromRangeEnds.add(rangeEnd);

            } else if (rangeEnd.tagName.equals("moveToRangeEnd")) {
                moveToRangeEnds.add(rangeEnd);

            } else if (rangeEnd.tagName.equals("commentRangeStart")) {
                commentRangeStarts.add(rangeEnd);

            } else if (rangeEnd.tagName.equals("commentRangeEnd")) {
                commentRangeEnds.add(rangeEnd);

            }

        } else if (RangeStart.class.isInstance(element)) {
            final RangeStart rangeStart = (RangeStart) element;
            // Only the two move range starts are kept here; a RangeStart with any other tagName
            // stays in allElements alone.
            if (rangeStart.tagName.equals("moveFromRangeStart")) {
                moveFromRangeStarts.add(rangeStart);

            } else if (rangeStart.tagName.equals("moveToRangeStart")) {
                moveToRangeStarts.add(rangeStart);

            }

        } else if (CustomXmlRangeStart.class.isInstance(element)) {
            final CustomXmlRangeStart custom = (CustomXmlRangeStart) element;
            // Four tag names map to four lists, and the custom XML ends below mirror these starts.
            if (custom.tagName.equals("customXmlInsRangeStart")) {
                customXmlInsRangeStarts.add(custom);

            } else if (custom.tagName.equals("customXmlDelRangeStart")) {
                customXmlDelRangeStarts.add(custom);

            } else if (custom.tagName.equals("customXmlMoveFromRangeStart")) {
                customXmlMoveFromRangeStarts.add(custom);

            } else if (custom.tagName.equals("customXmlMoveToRangeStart")) {
                customXmlMoveToRangeStarts.add(custom);

            }

        } else if (CustomXmlRangeEnd.class.isInstance(element)) {
            final CustomXmlRangeEnd custom = (CustomXmlRangeEnd) element;
            if (custom.tagName.equals("customXmlInsRangeEnd")) {
                customXmlInsRangeEnds.add(custom);

            } else if (custom.tagName.equals("customXmlDelRangeEnd")) {
                customXmlDelRangeEnds.add(custom);

            } else if (custom.tagName.equals("customXmlMoveFromRangeEnd")) {
                customXmlMoveFromRangeEnds.add(custom);

            } else if (custom.tagName.equals("customXmlMoveToRangeEnd")) {
                customXmlMoveToRangeEnds.add(custom);

            }

        } else if (Revision.class.isInstance(element)) {
            final Revision rev = (Revision) element;
            // Revisions are split by tagName into ins, del, moveFrom and moveTo; any other tag is
            // left uncategorized.
            if (rev.tagName.equals("ins")) {
                insertions.add(rev);
            } else if (rev.tagName.equals("del")) {
                deletions.add(rev);
            } else if (rev.tagName.equals("moveFrom")) {
                moveFroms.add(rev);
            } else if (rev.tagName.equals("moveTo")) {
                moveTos.add(rev);
            }

        } else if (Annotation.class.isInstance(element)) {
            annotations.add((Annotation) element);

        } else if (ShapeListHolder.class.isInstance(element)) {
            shapeListHolders.add((ShapeListHolder) element);

        } else if (Outline.class.isInstance(element)) {
            outlines.add((Outline) element);

        }
    }
}
