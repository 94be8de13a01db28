/*
 * Stores the children of one node twice: in a private ordered list read through iterateChildren,
 * and in a public typed list chosen by addChild. The first three lists take TableRowNode,
 * CustomXmlRowNode and SdtBlock children. The rest take range markers, Revision, Annotation and
 * ShapeListHolder children, with the marker and Revision lists chosen by tagName. A child that
 * fits no typed list is still kept in the ordered list.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SdtContentRowNode extends ElementNode {
	/**
	 * Sees every child in arrival order, including null and unrouted classes.
	 */
	private List children = new LinkedList();
	/**
	 * themes, fonts and glossaries receive TableRowNode, CustomXmlRowNode and SdtBlock children
	 * respectively.
	 */
	public List themes = new ArrayList(); 
	public List fonts = new ArrayList();
	public List glossaries = new ArrayList();
	/**
	 * Receives LinkedRange children.
	 */
	public List runs = new ArrayList(); 
	public List bookmarkEnds = new ArrayList(); 
	public List moveFromRangeStarts = new ArrayList(); 
	public List moveFromRangeEnds = new ArrayList(); 
	public List moveToRangeStarts = new ArrayList(); 
	public List moveToRangeEnds = new ArrayList(); 
	/**
	 * Filled from RangeEnd children tagged "commentRangeStart"; a RangeStart with that tag is not
	 * added here.
	 */
	public List commentRangeStarts = new ArrayList(); 
	public List commentRangeEnds = new ArrayList(); 
	public List customXmlInsRangeStarts = new ArrayList(); 
	public List customXmlInsRangeEnds = new ArrayList(); 
	public List customXmlDelRangeStarts = new ArrayList(); 
	public List customXmlDelRangeEnds = new ArrayList(); 
	public List customXmlMoveFromRangeStarts = new ArrayList(); 
	public List customXmlMoveFromRangeEnds = new ArrayList(); 
	public List customXmlMoveToRangeStarts = new ArrayList(); 
	public List customXmlMoveToRangeEnds = new ArrayList(); 
	public List insertions = new ArrayList(); 
	public List deletions = new ArrayList(); 
	public List moveFroms = new ArrayList(); 
	public List moveTos = new ArrayList(); 
	/**
	 * texts receives Annotation children and breaks receives ShapeListHolder children.
	 */
	public List texts = new ArrayList(); 
	public List breaks = new ArrayList(); 
	
	/**
	 * Walks only the private list. Removing through this iterator leaves the child in whichever
	 * typed list holds it.
	 */
	public final Iterator iterateChildren() {
		return children.iterator();
	}
	
	/**
	 * A null child is appended and then fails every check. Adding the same node twice records it
	 * twice in both views.
	 */
	public final void addChild (ElementNode child) {
		// Appending first keeps the child in iteration even if a tagName comparison below throws.
		children.add(child);
		
		// The first isInstance match returns, so a child of two checked classes lands only in the
		// earlier list.
		if (TableRowNode.class.isInstance(child)) { themes.add((TableRowNode)child); return; }
		if (CustomXmlRowNode.class.isInstance(child)) { fonts.add((CustomXmlRowNode)child); return; }
		if (SdtBlock.class.isInstance(child)) { glossaries.add((SdtBlock)child); return; }
		if (LinkedRange.class.isInstance(child)) { runs.add((LinkedRange)child); return; }
		// Tags are compared with exact, case-sensitive equals. For example, "bookmarkEnd" goes to
		// bookmarkEnds, and any unlisted tag leaves the RangeEnd only in children. A null tagName
		// throws NullPointerException.
		if (RangeEnd.class.isInstance(child)) { RangeEnd elem = (RangeEnd)child;
                        if (elem.tagName.equals("bookmarkEnd")) { bookmarkEnds.add(elem); return; }
                        if (elem.tagName.equals("moveFromRangeEnd")) { moveFromRangeEnds.add(elem); return; }
                        if (elem.tagName.equals("moveToRangeEnd")) { moveToRangeEnds.add(elem); return; }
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
		// A Revision tagged "ins" goes to insertions and one tagged "moveFrom" to moveFroms. Any
		// other tag returns here without reaching the Annotation or ShapeListHolder checks.
		if (Revision.class.isInstance(child)) { Revision elem = (Revision)child;
                        if (elem.tagName.equals("ins")) { insertions.add(elem); return; }
                        if (elem.tagName.equals("del")) { deletions.add(elem); return; }
                        if (elem.tagName.equals("moveFrom")) { moveFroms.add(elem); return; }
                        if (elem.tagName.equals("moveTo")) { moveTos.add(elem); return; } return; }
		if (Annotation.class.isInstance(child)) { texts.add((Annotation)child); return; }
		// No fallback follows, so any other class stays only in children.
		if (ShapeListHolder.class.isInstance(child)) { breaks.add((ShapeListHolder)child); return; }
	}
	
}
