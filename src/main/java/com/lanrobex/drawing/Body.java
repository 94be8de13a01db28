/*
 * Collects the child nodes of one element in two views. Every child is appended to a private
 * ordered list that iterateChildren walks. addChild also files the child into at most one public
 * typed list, using the first class check that matches. For range-end, range-start, custom-XML
 * range and Revision children, it then picks the list by the child's tagName. Callers read the
 * public lists directly, and addChild is the only code here that fills either view, so adding
 * through it keeps the two in step.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Body extends ElementNode {
	
	/**
	 * Holds every added child in the order addChild saw them, including null and any type that no
	 * typed list accepts.
	 */
	private List children = new LinkedList();
	/**
	 * Each public list gets only the children addChild routes to it, in arrival order. They are
	 * raw Lists whose element types come from the casts in addChild: for example, footers receives
	 * Run children and sections receives SectionContainer children. The iterator at the end of
	 * this line walks the private children list, so removing through it drops a child from that
	 * list but leaves it in whichever typed list holds it.
	 */
	public List sections = new ArrayList(); public List paragraphs = new ArrayList(); public List footers = new ArrayList(); public List bibliographies = new ArrayList(); public List sdts = new ArrayList(); public List frames = new ArrayList(); public List fieldCodes = new ArrayList(); public List runs = new ArrayList(); public List bookmarkEnds = new ArrayList(); public List moveFromRangeStarts = new ArrayList(); public List moveFromRangeEnds = new ArrayList(); public List moveToRangeStarts = new ArrayList(); public List moveToRangeEnds = new ArrayList(); public List commentRangeStarts = new ArrayList(); public List commentRangeEnds = new ArrayList(); public List customXmlInsRangeStarts = new ArrayList(); public List customXmlInsRangeEnds = new ArrayList(); public List customXmlDelRangeStarts = new ArrayList(); public List customXmlDelRangeEnds = new ArrayList(); public List customXmlMoveFromRangeStarts = new ArrayList(); public List customXmlMoveFromRangeEnds = new ArrayList(); public List customXmlMoveToRangeStarts = new ArrayList(); public List customXmlMoveToRangeEnds = new ArrayList(); public List insertions = new ArrayList(); public List deletions = new ArrayList(); public List moveFroms = new ArrayList(); public List moveTos = new ArrayList(); public List texts = new ArrayList(); public List breaks = new ArrayList(); 	public final Iterator iterateChildren() {
		return children.iterator();
	}
	
	/**
	 * A null child is appended to children but fails every isInstance check, so it appears only
	 * during iteration. Adding the same node twice records it twice in both views.
	 */
	public final void addChild (ElementNode child) {
		children.add(child);
		
		// Checks run top to bottom and the first match returns. A child that is an instance of two
		// checked classes therefore lands only in the earlier list.
		if (SectionContainer.class.isInstance(child)) { sections.add((SectionContainer)child); return; }
if (SdtNode.class.isInstance(child)) { paragraphs.add((SdtNode)child); return; }
if (Run.class.isInstance(child)) { footers.add((Run)child); return; }
if (TableBody.class.isInstance(child)) { bibliographies.add((TableBody)child); return; }
if (FieldEnd.class.isInstance(child)) { sdts.add((FieldEnd)child); return; }
if (Symbol.class.isInstance(child)) { frames.add((Symbol)child); return; }
if (Break.class.isInstance(child)) { fieldCodes.add((Break)child); return; }
if (LinkedRange.class.isInstance(child)) { runs.add((LinkedRange)child); return; }
// Tags are compared with exact, case-sensitive equals. For example, a RangeEnd tagged
// "moveToRangeEnd" goes to moveToRangeEnds, while one with any unlisted tag stays only in
// children. A null tagName makes equals throw NullPointerException after the child has already
// been appended to children.
if (RangeEnd.class.isInstance(child)) { RangeEnd elem = (RangeEnd)child;
                        if (elem.tagName.equals("bookmarkEnd")) { bookmarkEnds.add(elem); return; }
if (elem.tagName.equals("moveFromRangeEnd")) { moveFromRangeEnds.add(elem); return; }
if (elem.tagName.equals("moveToRangeEnd")) { moveToRangeEnds.add(elem); return; }
// commentRangeStarts is filled here from RangeEnd children tagged "commentRangeStart". The
// RangeStart branch below checks only the two move tags.
if (elem.tagName.equals("commentRangeStart")) { commentRangeStarts.add(elem); return; }
if (elem.tagName.equals("commentRangeEnd")) { commentRangeEnds.add(elem); return; } return; }
// A RangeStart that matches neither tag ends the method at the bare return, so it never reaches
// the later class checks.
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
// Revision children are split by tag into insertions, deletions, moveFroms and moveTos. Any other
// tag returns here without reaching the Annotation or ShapeListHolder checks.
if (Revision.class.isInstance(child)) { Revision elem = (Revision)child;
                        if (elem.tagName.equals("ins")) { insertions.add(elem); return; }
if (elem.tagName.equals("del")) { deletions.add(elem); return; }
if (elem.tagName.equals("moveFrom")) { moveFroms.add(elem); return; }
if (elem.tagName.equals("moveTo")) { moveTos.add(elem); return; } return; }
if (Annotation.class.isInstance(child)) { texts.add((Annotation)child); return; }
// There is no fallback branch, so a child of any class not checked above is kept only in children.
if (ShapeListHolder.class.isInstance(child)) { breaks.add((ShapeListHolder)child); return; } 	}

}
