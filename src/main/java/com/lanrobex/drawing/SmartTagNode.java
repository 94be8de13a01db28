/*
 * Builds an indexed view of a container's children. Each added node goes into an ordered master
 * list and then into one typed public list, chosen by its class and, for range and revision
 * markers, by its tag name. Checks run in a fixed order and stop at the first class that matches,
 * so a node is indexed at most once. A ParagraphList child is held singly in properties and
 * replaced by any later one. childIterator walks the master list, which also keeps nodes that no
 * branch accepted.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SmartTagNode extends ElementNode {
    public String uri;
    public String element;
    public ParagraphList properties;
    private List children = new LinkedList();
    /**
     * The contents of each list are fixed by addChild rather than by its name: for example,
     * textRuns receives CustomXmlNode, hyperlinks SdtRun, images BdoNode and drawings Break. Check
     * addChild before reading a list.
     */
    public List textRuns = new ArrayList();
    public List nestedContainers = new ArrayList();
    public List hyperlinks = new ArrayList();
    public List fieldChars = new ArrayList();
    public List images = new ArrayList();
    public List shapes = new ArrayList();
    public List sdtBlocks = new ArrayList();
    public List objects = new ArrayList();
    public List drawings = new ArrayList();
    public List breaks = new ArrayList();
    public List bookmarkEnds = new ArrayList();
    public List moveFromRangeStarts = new ArrayList();
    public List moveFromRangeEnds = new ArrayList();
    public List moveToRangeStarts = new ArrayList();
    public List moveToRangeEnds = new ArrayList();
    public List commentRangeStarts = new ArrayList();
    public List commentRangeEnds = new ArrayList();
    public List insertions = new ArrayList();
    public List deletions = new ArrayList();
    public List moveFroms = new ArrayList();
    public List moveTos = new ArrayList();
    public List frames = new ArrayList();
    public List attributes = new ArrayList();
    public List subDocuments = new ArrayList();
    public List footnoteRefs = new ArrayList();
    public List sectionBreaks = new ArrayList();
    public List customXmlInsStarts = new ArrayList();
    public List customXmlInsEnds = new ArrayList();
    public List customXmlDelStarts = new ArrayList();
    public List customXmlDelEnds = new ArrayList();
    public List customXmlMoveFromStarts = new ArrayList();
    public List customXmlMoveFromEnds = new ArrayList();
    public List customXmlMoveToStarts = new ArrayList();
    public List customXmlMoveToEnds = new ArrayList();

    public SmartTagNode() {
    }

    /**
     * Returns the live, fail-fast LinkedList iterator, so adding a child mid-iteration makes its
     * next step throw. Removing through it affects only the master list and leaves the typed lists
     * still holding the node.
     */
    public final Iterator childIterator() {
        return this.children.iterator();
    }

    // Sorts the child into the field or list matching its type and tag name.
    public final void addChild(ElementNode child) {
        // The append happens before any dispatch, so even an unrecognised child is kept and the
        // master list preserves arrival order across all kinds.
        this.children.add(child);
        // Class checks run top to bottom and the first match wins; if one checked class extends
        // another, this order decides which list gets the node.
        if(ParagraphList.class.isInstance(child)) {
            this.properties = (ParagraphList)child;
        } else if(CustomXmlNode.class.isInstance(child)) {
            this.textRuns.add((CustomXmlNode)child);
        } else if(SmartTagNode.class.isInstance(child)) {
            this.nestedContainers.add((SmartTagNode)child);
        } else if(SdtRun.class.isInstance(child)) {
            this.hyperlinks.add((SdtRun)child);
        } else if(DirElementNode.class.isInstance(child)) {
            this.fieldChars.add((DirElementNode)child);
        } else if(BdoNode.class.isInstance(child)) {
            this.images.add((BdoNode)child);
        } else if(RunElementNode.class.isInstance(child)) {
            this.shapes.add((RunElementNode)child);
        } else if(FieldEnd.class.isInstance(child)) {
            this.sdtBlocks.add((FieldEnd)child);
        } else if(Symbol.class.isInstance(child)) {
            this.frames.add((Symbol)child);
        } else if(Break.class.isInstance(child)) {
            this.drawings.add((Break)child);
        } else if(LinkedRange.class.isInstance(child)) {
            this.breaks.add((LinkedRange)child);
        } else {
            ElementNode tagged;
            // These marker and revision families each share one class, so the tag name decides the
            // list; a tag outside the names listed leaves the node only in the master list.
            if(RangeEnd.class.isInstance(child)) {
                tagged = child;
                // Tags are compared with equals on child.tagName, so a null tag throws
                // NullPointerException after the child is already in the master list. Example: a
                // RangeEnd tagged moveToRangeEnd lands in moveToRangeEnds.
                if(child.tagName.equals("bookmarkEnd")) {
                    this.bookmarkEnds.add(tagged);
                } else if(child.tagName.equals("moveFromRangeEnd")) {
                    this.moveFromRangeEnds.add(tagged);
                } else if(child.tagName.equals("moveToRangeEnd")) {
                    this.moveToRangeEnds.add(tagged);
                } else if(child.tagName.equals("commentRangeStart")) {
                    this.commentRangeStarts.add(tagged);
                } else if(child.tagName.equals("commentRangeEnd")) {
                    this.commentRangeEnds.add(tagged);
                }
            } else if(RangeStart.class.isInstance(child)) {
                tagged = child;
                if(child.tagName.equals("moveFromRangeStart")) {
                    this.moveFromRangeStarts.add(tagged);
                } else if(child.tagName.equals("moveToRangeStart")) {
                    this.moveToRangeStarts.add(tagged);
                }
            } else if(CustomXmlRangeStart.class.isInstance(child)) {
                tagged = child;
                if(child.tagName.equals("customXmlInsRangeStart")) {
                    this.customXmlInsStarts.add(tagged);
                } else if(child.tagName.equals("customXmlDelRangeStart")) {
                    this.customXmlDelStarts.add(tagged);
                } else if(child.tagName.equals("customXmlMoveFromRangeStart")) {
                    this.customXmlMoveFromStarts.add(tagged);
                } else if(child.tagName.equals("customXmlMoveToRangeStart")) {
                    this.customXmlMoveToStarts.add(tagged);
                }
            } else if(CustomXmlRangeEnd.class.isInstance(child)) {
                tagged = child;
                if(child.tagName.equals("customXmlInsRangeEnd")) {
                    this.customXmlInsEnds.add(tagged);
                } else if(child.tagName.equals("customXmlDelRangeEnd")) {
                    this.customXmlDelEnds.add(tagged);
                } else if(child.tagName.equals("customXmlMoveFromRangeEnd")) {
                    this.customXmlMoveFromEnds.add(tagged);
                } else if(child.tagName.equals("customXmlMoveToRangeEnd")) {
                    this.customXmlMoveToEnds.add(tagged);
                }
            } else if(Revision.class.isInstance(child)) {
                tagged = child;
                if(child.tagName.equals("ins")) {
                    this.insertions.add(tagged);
                } else if(child.tagName.equals("del")) {
                    this.deletions.add(tagged);
                } else if(child.tagName.equals("moveFrom")) {
                    this.moveFroms.add(tagged);
                } else if(child.tagName.equals("moveTo")) {
                    this.moveTos.add(tagged);
                }
            } else if(Annotation.class.isInstance(child)) {
                this.objects.add((Annotation)child);
            } else if(ShapeListHolder.class.isInstance(child)) {
                this.attributes.add((ShapeListHolder)child);
            } else if(BlockContainer.class.isInstance(child)) {
                this.subDocuments.add((BlockContainer)child);
            } else if(Paragraph.class.isInstance(child)) {
                this.footnoteRefs.add((Paragraph)child);
            } else if(RunContainer.class.isInstance(child)) {
                this.sectionBreaks.add((RunContainer)child);
            }
        }

    }
}
