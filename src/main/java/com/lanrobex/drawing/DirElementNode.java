/*
 * Builds a node that records every child in insertion order and also files each one into a public
 * typed list chosen by runtime class and, for range and revision classes, by tagName. Its
 * class-to-list mapping matches CustomXmlNode's from SmartTagNode onward, but nested CustomXmlNode
 * children go to paragraphs and there is no properties or text field. addChild fills both children
 * and the typed lists; iterator exposes only children. The id field is a plain public value
 * untouched by either method.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DirElementNode extends ElementNode
{
    /**
     * Creating all lists eagerly means any typed list can be read or iterated even when addChild
     * never supplied that kind of child.
     */
    public DirElementNode() {
        this.children = new LinkedList();
        this.paragraphs = new ArrayList();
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
    
    /**
     * Plain public value; neither addChild nor iterator reads or writes it.
     */
    public String id;
    /**
     * Private LinkedList holding every addChild argument in order, matched or not; outside code
     * sees it only via iterator.
     */
    private List children;
    /**
     * paragraphs receives CustomXmlNode children; each list below likewise holds the class tested
     * in its addChild branch, for instance tables holds SmartTagNode, images SdtRun, drawings
     * BdoNode and textBoxes LinkedRange.
     */
    public List paragraphs;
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
     * Filled by RangeEnd elements whose tagName is commentRangeStart; RangeStart elements are only
     * checked for the two move tags, so none reach this list.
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
     * frames, shapes, smartTags, proofErrors and sdts take Annotation, ShapeListHolder,
     * BlockContainer, Paragraph and RunContainer children respectively.
     */
    public List frames;
    public List shapes;
    public List smartTags;
    public List proofErrors;
    public List sdts;
    
    /**
     * Returns the LinkedList's own fail-fast iterator in insertion order: its remove drops an
     * element from children but not from any typed list, and an addChild call mid-iteration causes
     * ConcurrentModificationException on the next advance.
     */
    public final Iterator iterator() {
        return this.children.iterator();
    }
    
    /**
     * The child is appended before classification, so nothing passed in is dropped. Branches are
     * tested top to bottom and only the first match files the element, so an object of more than
     * one tested type is indexed once, and moving a branch changes which list it joins. There is
     * no CustomXmlPropsNode branch here, so such an element goes only into children unless it matches
     * a tested type. A null goes into children only.
     */
    public final void addChild(final ElementNode element) {
        // Appending here, ahead of any cast, keeps children complete even when a later tagName
        // test throws.
        this.children.add(element);
        if (CustomXmlNode.class.isInstance(element)) {
            this.paragraphs.add((CustomXmlNode)element);
        }
        else if (SmartTagNode.class.isInstance(element)) {
            this.tables.add((SmartTagNode)element);
        }
        else if (SdtRun.class.isInstance(element)) {
            this.images.add((SdtRun)element);
        }
        else if (DirElementNode.class.isInstance(element)) {
            // Nested DirElementNode children are collected in runs.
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
            // For example a RangeEnd tagged moveToRangeEnd joins moveToRangeEnds, while one with
            // an unlisted tag stays in children only; a null tagName makes equals throw
            // NullPointerException, leaving the element in children but in no typed list.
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
            // RangeStart is split only into moveFromRangeStarts and moveToRangeStarts; other tags
            // are not indexed.
            final RangeStart rangeStart = (RangeStart)element;
            if (rangeStart.tagName.equals("moveFromRangeStart")) {
                this.moveFromRangeStarts.add(rangeStart);
            }
            else if (rangeStart.tagName.equals("moveToRangeStart")) {
                this.moveToRangeStarts.add(rangeStart);
            }
        }
        else if (CustomXmlRangeStart.class.isInstance(element)) {
            // The four customXml range start tags map one to one onto their lists, so a
            // CustomXmlRangeStart tagged customXmlDelRangeStart ends up in customXmlDelRangeStarts
            // alone.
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
            // Range ends follow the same one-to-one tag mapping; an unrecognised tag is kept in
            // children only.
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
            // A Revision is indexed only for tags ins, del, moveFrom and moveTo; e.g. tagName
            // moveTo appends it to moveTos.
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
