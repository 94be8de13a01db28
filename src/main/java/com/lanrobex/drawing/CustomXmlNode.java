/*
 * Builds a node that keeps every child element in insertion order and also files each one into a
 * public typed list, or into the properties field, by its runtime class and, for range and
 * revision classes, by its tagName. addChild is the only entry point: it appends to the private
 * children list before classifying, so children stays the complete ordered record and the typed
 * lists are filtered views of it. iterator walks children, never the typed lists. The id and text
 * fields are plain public values that neither method reads or sets.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CustomXmlNode extends ElementNode
{
    /**
     * Every list is created here, so readers can take the size of any typed list or iterate it
     * without a null check even if no matching child ever arrives; children is a LinkedList and
     * the typed lists are ArrayLists.
     */
    public CustomXmlNode() {
        this.children = new LinkedList();
        this.subParagraphs = new ArrayList();
        this.tables = new ArrayList();
        this.images = new ArrayList();
        this.runs = new ArrayList();
        this.drawings = new ArrayList();
        this.fieldBegins = new ArrayList();
        this.fieldEnds = new ArrayList();
        this.symbols = new ArrayList();
        this.breaks = new ArrayList();
        this.textBoxes = new ArrayList();
        this.bookmarkEnds = new ArrayList();
        this.moveFromRangeStarts = new ArrayList();
        this.moveFromRangeEnds = new ArrayList();
        this.moveToRangeStarts = new ArrayList();
        this.moveToRangeEnds = new ArrayList();
        this.commentRangeStarts = new ArrayList();
        this.commentRangeEnds = new ArrayList();
        this.customXmlInsRangeStarts = new ArrayList();
        this.customXmlInsRangeEnds = new ArrayList();
        this.customXmlDelRangeStarts = new ArrayList();
        this.customXmlDelRangeEnds = new ArrayList();
        this.customXmlMoveFromRangeStarts = new ArrayList();
        this.customXmlMoveFromRangeEnds = new ArrayList();
        this.customXmlMoveToRangeStarts = new ArrayList();
        this.customXmlMoveToRangeEnds = new ArrayList();
        this.insertions = new ArrayList();
        this.deletions = new ArrayList();
        this.moveFroms = new ArrayList();
        this.moveTos = new ArrayList();
        this.frames = new ArrayList();
        this.shapes = new ArrayList();
        this.smartTags = new ArrayList();
        this.proofErrors = new ArrayList();
        this.sdts = new ArrayList();
    }
    
    public String id;
    
    /**
     * Holds the last CustomXmlPropsNode passed to addChild; an earlier one stays in children but is
     * no longer reachable through this field.
     */
    public CustomXmlPropsNode properties;
    public String text;
    /**
     * Complete ordered record of addChild arguments, including elements no branch matches; outside
     * code reaches it only through iterator.
     */
    private List children;
    /**
     * Each typed list from here down is filled by exactly one branch of addChild, so read its
     * element class off that branch: for example tables gets SmartTagNode, images SdtRun, runs
     * DirElementNode and fieldBegins RunElementNode.
     */
    public List subParagraphs;
    public List tables;
    public List images;
    public List runs;
    public List drawings;
    public List fieldBegins;
    public List fieldEnds;
    public List symbols;
    public List breaks;
    public List textBoxes;
    public List bookmarkEnds;
    public List moveFromRangeStarts;
    public List moveFromRangeEnds;
    public List moveToRangeStarts;
    public List moveToRangeEnds;
    /**
     * Filled from RangeEnd elements tagged commentRangeStart; a RangeStart with that tag matches
     * no inner test and is kept only in children.
     */
    public List commentRangeStarts;
    public List commentRangeEnds;
    public List customXmlInsRangeStarts;
    public List customXmlInsRangeEnds;
    public List customXmlDelRangeStarts;
    public List customXmlDelRangeEnds;
    public List customXmlMoveFromRangeStarts;
    public List customXmlMoveFromRangeEnds;
    public List customXmlMoveToRangeStarts;
    public List customXmlMoveToRangeEnds;
    public List insertions;
    public List deletions;
    public List moveFroms;
    public List moveTos;
    /**
     * frames holds Annotation, shapes ShapeListHolder, smartTags BlockContainer, proofErrors
     * Paragraph and sdts RunContainer, per the type-only branches at the end of addChild.
     */
    public List frames;
    public List shapes;
    public List smartTags;
    public List proofErrors;
    public List sdts;
    
    /**
     * Yields children in the order they were added, unindexed ones included; removing through it
     * changes children only, so the element stays in its typed list, and an addChild call during
     * iteration makes the LinkedList iterator throw ConcurrentModificationException on its next
     * step.
     */
    public final Iterator iterator()
    {
        return this.children.iterator();
    }
    
    /**
     * Branches are tested top to bottom and only the first match files the element, so reordering
     * them changes which list an object of more than one tested class joins. A null fails every
     * isInstance test and is stored only in children. Adding the same object twice puts it twice
     * in children and twice in its typed list.
     */
    public final void addChild(final ElementNode element) {
        this.children.add(element);
        if (CustomXmlPropsNode.class.isInstance(element)) {
            this.properties = (CustomXmlPropsNode)element;
        }
        else if (CustomXmlNode.class.isInstance(element)) {
            // A nested CustomXmlNode is collected here and in no other typed list.
            this.subParagraphs.add((CustomXmlNode)element);
        }
        else if (SmartTagNode.class.isInstance(element)) {
            this.tables.add((SmartTagNode)element);
        }
        else if (SdtRun.class.isInstance(element)) {
            this.images.add((SdtRun)element);
        }
        else if (DirElementNode.class.isInstance(element)) {
            this.runs.add((DirElementNode)element);
        }
        else if (BdoNode.class.isInstance(element)) {
            this.drawings.add((BdoNode)element);
        }
        else if (RunElementNode.class.isInstance(element)) {
            this.fieldBegins.add((RunElementNode)element);
        }
        else if (FieldEnd.class.isInstance(element)) {
            this.fieldEnds.add((FieldEnd)element);
        }
        else if (Symbol.class.isInstance(element)) {
            this.symbols.add((Symbol)element);
        }
        else if (Break.class.isInstance(element)) {
            this.breaks.add((Break)element);
        }
        else if (LinkedRange.class.isInstance(element)) {
            this.textBoxes.add((LinkedRange)element);
        }
        else if (RangeEnd.class.isInstance(element)) {
            // tagName selects the list, e.g. a RangeEnd tagged bookmarkEnd joins bookmarkEnds; a
            // tag not tested here leaves it only in children. equals is called on tagName, so a
            // null tagName throws NullPointerException after the element is already in children.
            final RangeEnd rangeEnd = (RangeEnd)element;
            if (rangeEnd.tagName.equals("bookmarkEnd")) {
                this.bookmarkEnds.add(rangeEnd);
            }
            else if (rangeEnd.tagName.equals("moveFromRangeEnd")) {
                this.moveFromRangeEnds.add(rangeEnd);
            }
            else if (rangeEnd.tagName.equals("moveToRangeEnd")) {
                this.moveToRangeEnds.add(rangeEnd);
            }
            else if (rangeEnd.tagName.equals("commentRangeStart")) {
                this.commentRangeStarts.add(rangeEnd);
            }
            else if (rangeEnd.tagName.equals("commentRangeEnd")) {
                this.commentRangeEnds.add(rangeEnd);
            }
        }
        else if (RangeStart.class.isInstance(element)) {
            // Only the two move range tags are recognised for RangeStart; every other RangeStart
            // is kept in children alone.
            final RangeStart rangeStart = (RangeStart)element;
            if (rangeStart.tagName.equals("moveFromRangeStart")) {
                this.moveFromRangeStarts.add(rangeStart);
            }
            else if (rangeStart.tagName.equals("moveToRangeStart")) {
                this.moveToRangeStarts.add(rangeStart);
            }
        }
        else if (CustomXmlRangeStart.class.isInstance(element)) {
            // Each of the four customXml range start tag names maps to its own list; no match
            // means children only.
            final CustomXmlRangeStart customXmlRangeStart = (CustomXmlRangeStart)element;
            if (customXmlRangeStart.tagName.equals("customXmlInsRangeStart")) {
                this.customXmlInsRangeStarts.add(customXmlRangeStart);
            }
            else if (customXmlRangeStart.tagName.equals("customXmlDelRangeStart")) {
                this.customXmlDelRangeStarts.add(customXmlRangeStart);
            }
            else if (customXmlRangeStart.tagName.equals("customXmlMoveFromRangeStart")) {
                this.customXmlMoveFromRangeStarts.add(customXmlRangeStart);
            }
            else if (customXmlRangeStart.tagName.equals("customXmlMoveToRangeStart")) {
                this.customXmlMoveToRangeStarts.add(customXmlRangeStart);
            }
        }
        else if (CustomXmlRangeEnd.class.isInstance(element)) {
            // Range ends use the same four-way split, with the same NullPointerException on a null
            // tagName after the append.
            final CustomXmlRangeEnd customXmlRangeEnd = (CustomXmlRangeEnd)element;
            if (customXmlRangeEnd.tagName.equals("customXmlInsRangeEnd")) {
                this.customXmlInsRangeEnds.add(customXmlRangeEnd);
            }
            else if (customXmlRangeEnd.tagName.equals("customXmlDelRangeEnd")) {
                this.customXmlDelRangeEnds.add(customXmlRangeEnd);
            }
            else if (customXmlRangeEnd.tagName.equals("customXmlMoveFromRangeEnd")) {
                this.customXmlMoveFromRangeEnds.add(customXmlRangeEnd);
            }
            else if (customXmlRangeEnd.tagName.equals("customXmlMoveToRangeEnd")) {
                this.customXmlMoveToRangeEnds.add(customXmlRangeEnd);
            }
        }
        else if (Revision.class.isInstance(element)) {
            // A Revision tagged del, for instance, is appended to deletions and to no other typed
            // list; tags other than ins, del, moveFrom and moveTo leave it only in children.
            final Revision revision = (Revision)element;
            if (revision.tagName.equals("ins")) {
                this.insertions.add(revision);
            }
            else if (revision.tagName.equals("del")) {
                this.deletions.add(revision);
            }
            else if (revision.tagName.equals("moveFrom")) {
                this.moveFroms.add(revision);
            }
            else if (revision.tagName.equals("moveTo")) {
                this.moveTos.add(revision);
            }
        }
        else if (Annotation.class.isInstance(element)) {
            this.frames.add((Annotation)element);
        }
        else if (ShapeListHolder.class.isInstance(element)) {
            this.shapes.add((ShapeListHolder)element);
        }
        else if (BlockContainer.class.isInstance(element)) {
            this.smartTags.add((BlockContainer)element);
        }
        else if (Paragraph.class.isInstance(element)) {
            this.proofErrors.add((Paragraph)element);
        }
        else if (RunContainer.class.isInstance(element)) {
            this.sdts.add((RunContainer)element);
        }
    }
}
