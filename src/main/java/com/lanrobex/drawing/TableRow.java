/*
 * Gathers the children of one node. Each child is appended to a private list and then filed by
 * addChild into at most one public typed list. Numbering, CustomXmlCellNode and TableCell children
 * go to numberings, settings and cells. After those come the same range-marker, Revision,
 * Annotation and ShapeListHolder routing used by Body and SdtContentRowNode, with tagName deciding
 * among the marker and Revision lists.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TableRow extends ElementNode {
	
	private List children = new LinkedList();
	/**
	 * The lists are public and mutable. addChild is the only code here that fills them, so
	 * additions made from outside are not mirrored in children.
	 */
	public List numberings = new ArrayList(); public List settings = new ArrayList(); public List cells = new ArrayList(); public List runs = new ArrayList(); public List bookmarkEnds = new ArrayList(); public List moveFromRangeStarts = new ArrayList(); public List moveFromRangeEnds = new ArrayList(); public List moveToRangeStarts = new ArrayList(); public List moveToRangeEnds = new ArrayList(); public List commentRangeStarts = new ArrayList(); public List commentRangeEnds = new ArrayList(); public List customXmlInsRangeStarts = new ArrayList(); public List customXmlInsRangeEnds = new ArrayList(); public List customXmlDelRangeStarts = new ArrayList(); public List customXmlDelRangeEnds = new ArrayList(); public List customXmlMoveFromRangeStarts = new ArrayList(); public List customXmlMoveFromRangeEnds = new ArrayList(); public List customXmlMoveToRangeStarts = new ArrayList(); public List customXmlMoveToRangeEnds = new ArrayList(); public List insertions = new ArrayList(); public List deletions = new ArrayList(); public List moveFroms = new ArrayList(); public List moveTos = new ArrayList(); public List texts = new ArrayList(); public List breaks = new ArrayList(); 	
	/**
	 * There is no null or type guard: a null child is appended and then matches nothing. Routing
	 * is first-match-wins, so the check order below decides where a child that satisfies two
	 * checks lands.
	 */
	public final void addChild (ElementNode child) {
		children.add(child);
		
		if (Numbering.class.isInstance(child)) { numberings.add((Numbering)child); return; }
if (CustomXmlCellNode.class.isInstance(child)) { settings.add((CustomXmlCellNode)child); return; }
if (TableCell.class.isInstance(child)) { cells.add((TableCell)child); return; }
if (LinkedRange.class.isInstance(child)) { runs.add((LinkedRange)child); return; }
// Tags are matched exactly. For example, a RangeEnd tagged "moveFromRangeEnd" goes to
// moveFromRangeEnds, and an unlisted tag leaves it only in children. A null tagName throws
// NullPointerException after the append.
if (RangeEnd.class.isInstance(child)) { RangeEnd elem = (RangeEnd)child;
                        if (elem.tagName.equals("bookmarkEnd")) { bookmarkEnds.add(elem); return; }
if (elem.tagName.equals("moveFromRangeEnd")) { moveFromRangeEnds.add(elem); return; }
if (elem.tagName.equals("moveToRangeEnd")) { moveToRangeEnds.add(elem); return; }
// commentRangeStarts gets RangeEnd children with this tag; the RangeStart branch checks only the
// two move tags.
if (elem.tagName.equals("commentRangeStart")) { commentRangeStarts.add(elem); return; }
if (elem.tagName.equals("commentRangeEnd")) { commentRangeEnds.add(elem); return; } return; }
if (RangeStart.class.isInstance(child)) { RangeStart elem = (RangeStart)child;
                        if (elem.tagName.equals("moveFromRangeStart")) { moveFromRangeStarts.add(elem); return; }
if (elem.tagName.equals("moveToRangeStart")) { moveToRangeStarts.add(elem); return; } return; }
if (CustomXmlRangeStart.class.isInstance(child)) { CustomXmlRangeStart elem = (CustomXmlRangeStart)child;
                        if (elem.tagName.equals("customXmlInsRangeStart")) { customXmlInsRangeStarts.add(elem); return; }
if (elem.tagName.equals("customXmlDelRangeStart")) { customXmlDelRangeStarts.add(elem); return; }
if (elem.tagName.equals("customXmlMoveFromRangeStart")) { customXmlMoveFromRangeStarts.add(elem); return; }
if (elem.tagName.equals("customXmlMoveToRangeStart")) { customXmlMoveToRangeStarts.add(elem); return; } return; }
if (CustomXmlRangeEnd.class.isInstance(child)) { CustomXmlRangeEnd elem = (CustomXmlRangeEnd)child;
                        if (elem.tagName.equals("customXmlInsRangeEnd")) { customXmlInsRangeEnds.add(elem); return; }
if (elem.tagName.equals("customXmlDelRangeEnd")) { customXmlDelRangeEnds.add(elem); return; }
if (elem.tagName.equals("customXmlMoveFromRangeEnd")) { customXmlMoveFromRangeEnds.add(elem); return; }
if (elem.tagName.equals("customXmlMoveToRangeEnd")) { customXmlMoveToRangeEnds.add(elem); return; } return; }
// A Revision is split by tag into four lists. Any other tag returns here without reaching the
// Annotation or ShapeListHolder checks.
if (Revision.class.isInstance(child)) { Revision elem = (Revision)child;
                        if (elem.tagName.equals("ins")) { insertions.add(elem); return; }
if (elem.tagName.equals("del")) { deletions.add(elem); return; }
if (elem.tagName.equals("moveFrom")) { moveFroms.add(elem); return; }
if (elem.tagName.equals("moveTo")) { moveTos.add(elem); return; } return; }
if (Annotation.class.isInstance(child)) { texts.add((Annotation)child); return; }
// This is the last check; a child of any other class is kept only in children.
if (ShapeListHolder.class.isInstance(child)) { breaks.add((ShapeListHolder)child); return; } 	}

}
