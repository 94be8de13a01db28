/*
 * Indexes the children of a table container. Each child is appended to an ordered master list,
 * then routed by class, and for revisions and range markers also by tag name, into one public
 * field or list. Table properties and grid are single-valued, while rows, block content and
 * markers accumulate in order. childIterator exposes the master list, so a consumer can replay
 * content in arrival order, including nodes that no branch indexed.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TableBody extends ElementNode {
    public TableProperties tableProperties;
    public TblGridNode tableGrid;
    /**
     * Master list, and the only place where children that fit no branch or carry an unlisted tag
     * are still reachable.
     */
    private List children = new LinkedList();
    public List breaks = new ArrayList();
    public List bookmarkEnds = new ArrayList();
    public List moveFromRangeStarts = new ArrayList();
    public List moveFromRangeEnds = new ArrayList();
    public List moveToRangeStarts = new ArrayList();
    public List moveToRangeEnds = new ArrayList();
    public List commentRangeStarts = new ArrayList();
    public List commentRangeEnds = new ArrayList();
    public List customXmlInsStarts = new ArrayList();
    public List customXmlInsEnds = new ArrayList();
    public List customXmlDelStarts = new ArrayList();
    public List customXmlDelEnds = new ArrayList();
    public List customXmlMoveFromStarts = new ArrayList();
    public List customXmlMoveFromEnds = new ArrayList();
    public List customXmlMoveToStarts = new ArrayList();
    public List customXmlMoveToEnds = new ArrayList();
    public List subTables = new ArrayList();
    public List paragraphs = new ArrayList();
    public List sdts = new ArrayList();
    public List sdtBlocks = new ArrayList();
    public List frames = new ArrayList();
    public List drawings = new ArrayList();
    public List insertions = new ArrayList();
    public List deletions = new ArrayList();
    public List moveFroms = new ArrayList();
    public List moveTos = new ArrayList();
    public List objects = new ArrayList();
    public List attributes = new ArrayList();

    public TableBody() {
    }

    /**
     * Returns the live iterator of the master list. Removing through it leaves the typed fields
     * and lists unchanged, and adding a child mid-iteration makes the fail-fast iterator throw on
     * its next step.
     */
    public final Iterator childIterator() {
        return this.children.iterator();
    }

    // Sorts the child into the field or list matching its type and tag name.
    public final void addChild(ElementNode child) {
        // Appending first keeps arrival order for every child; the dispatch below only adds an
        // extra reference, so a node sits in the master list and in at most one typed slot.
        this.children.add(child);
        if(TableProperties.class.isInstance(child)) {
            // Single-valued: a second TableProperties or TblGridNode replaces the field, while both
            // remain in the child sequence.
            this.tableProperties = (TableProperties)child;
        } else if(TblGridNode.class.isInstance(child)) {
            this.tableGrid = (TblGridNode)child;
        } else if(TableRowNode.class.isInstance(child)) {
            // TableRowNode children go to subTables, and SectionContainer children go to paragraphs.
            this.subTables.add((TableRowNode)child);
        } else if(SectionContainer.class.isInstance(child)) {
            this.paragraphs.add((SectionContainer)child);
        } else if(SdtBlock.class.isInstance(child)) {
            // SdtBlock children fill sdts, while FieldEnd children fill sdtBlocks, Symbol children
            // frames and Break children drawings; check this mapping before reading a list.
            this.sdts.add((SdtBlock)child);
        } else if(FieldEnd.class.isInstance(child)) {
            this.sdtBlocks.add((FieldEnd)child);
        } else if(Symbol.class.isInstance(child)) {
            this.frames.add((Symbol)child);
        } else if(Break.class.isInstance(child)) {
            this.drawings.add((Break)child);
        } else {
            ElementNode revision;
            // Revision nodes share one class, so the tag picks the list: ins, del, moveFrom or
            // moveTo. Example: a Revision tagged del goes to deletions, and one with any other tag
            // stays only in the master list.
            if(Revision.class.isInstance(child)) {
                revision = (Revision)child;
                if(revision.tagName.equals("ins")) {
                    this.insertions.add(revision);
                } else if(revision.tagName.equals("del")) {
                    this.deletions.add(revision);
                } else if(revision.tagName.equals("moveFrom")) {
                    this.moveFroms.add(revision);
                } else if(revision.tagName.equals("moveTo")) {
                    this.moveTos.add(revision);
                }
            } else if(Annotation.class.isInstance(child)) {
                // Annotation, ShapeListHolder and LinkedRange each map to a single list: objects,
                // attributes and breaks respectively.
                this.objects.add((Annotation)child);
            } else if(ShapeListHolder.class.isInstance(child)) {
                this.attributes.add((ShapeListHolder)child);
            } else if(LinkedRange.class.isInstance(child)) {
                this.breaks.add((LinkedRange)child);
            } else {
                ElementNode range;
                // Range markers are checked last, in the order RangeEnd, RangeStart,
                // CustomXmlRangeStart, CustomXmlRangeEnd, each split by tag; a class that also
                // matched an earlier check would never reach these branches.
                if(RangeEnd.class.isInstance(child)) {
                    range = (RangeEnd)child;
                    // Tags are matched exactly and case-sensitively with equals; a null tagName
                    // throws NullPointerException after the child has already been appended to the
                    // master list.
                    if(range.tagName.equals("bookmarkEnd")) {
                        this.bookmarkEnds.add(range);
                    } else if(range.tagName.equals("moveFromRangeEnd")) {
                        this.moveFromRangeEnds.add(range);
                    } else if(range.tagName.equals("moveToRangeEnd")) {
                        this.moveToRangeEnds.add(range);
                    } else if(range.tagName.equals("commentRangeStart")) {
                        this.commentRangeStarts.add(range);
                    } else if(range.tagName.equals("commentRangeEnd")) {
                        this.commentRangeEnds.add(range);
                    }
                } else if(RangeStart.class.isInstance(child)) {
                    range = (RangeStart)child;
                    if(range.tagName.equals("moveFromRangeStart")) {
                        this.moveFromRangeStarts.add(range);
                    } else if(range.tagName.equals("moveToRangeStart")) {
                        this.moveToRangeStarts.add(range);
                    }
                } else if(CustomXmlRangeStart.class.isInstance(child)) {
                    range = (CustomXmlRangeStart)child;
                    // CustomXml starts and ends each recognise four tags, for insert, delete,
                    // move-from and move-to ranges, and ignore any other tag.
                    if(range.tagName.equals("customXmlInsRangeStart")) {
                        this.customXmlInsStarts.add(range);
                    } else if(range.tagName.equals("customXmlDelRangeStart")) {
                        this.customXmlDelStarts.add(range);
                    } else if(range.tagName.equals("customXmlMoveFromRangeStart")) {
                        this.customXmlMoveFromStarts.add(range);
                    } else if(range.tagName.equals("customXmlMoveToRangeStart")) {
                        this.customXmlMoveToStarts.add(range);
                    }
                } else if(CustomXmlRangeEnd.class.isInstance(child)) {
                    range = (CustomXmlRangeEnd)child;
                    if(range.tagName.equals("customXmlInsRangeEnd")) {
                        this.customXmlInsEnds.add(range);
                    } else if(range.tagName.equals("customXmlDelRangeEnd")) {
                        this.customXmlDelEnds.add(range);
                    } else if(range.tagName.equals("customXmlMoveFromRangeEnd")) {
                        this.customXmlMoveFromEnds.add(range);
                    } else if(range.tagName.equals("customXmlMoveToRangeEnd")) {
                        this.customXmlMoveToEnds.add(range);
                    }
                }
            }
        }

    }
}
