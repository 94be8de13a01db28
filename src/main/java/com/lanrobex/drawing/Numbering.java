/*
 * Collects the child nodes of one element and sorts each, as it is added, into typed public lists
 * on the same object, keeping a single TcPrNode in properties. addChild fills them: it appends the
 * child to the private children list, then walks one instanceof chain and, for range and revision
 * nodes, compares tagName to pick the list. childIterator replays all children in arrival order,
 * while the lists let callers read one kind of child without scanning the rest.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Numbering extends ElementNode {

	public String styleId;
	
	public TcPrNode properties;
	
	/**
	 * Every child passed to addChild, in arrival order, including children that no branch files
	 * anywhere else.
	 */
	private List children = new LinkedList();
	
	/**
	 * Returns an iterator over the internal list, not a copy, so removing through it drops the
	 * child from children but not from the typed list it was filed in, and an addChild call
	 * mid-iteration makes the following next() throw ConcurrentModificationException.
	 */
	public final Iterator childIterator() {
		return children.iterator();
	}
	
	/**
	 * Only the first matching instanceof test runs, so a child that is an instance of two tested
	 * types lands where the earlier test sends it, and reordering branches moves such children. A
	 * null child is appended to children and then matches nothing, since isInstance returns false
	 * for null.
	 */
	public final void addChild(ElementNode child) {
		children.add(child);
		if (TcPrNode.class.isInstance(child)) {
			// This is a single field, not a list, so a later TcPrNode child replaces the
			// earlier one.
			properties = (TcPrNode) child;
		}
		else if (ParagraphContainer.class.isInstance(child)) {
			runs.add(child);
		}
		else if (SdtNode.class.isInstance(child)) {
			hyperlinks.add(child);
		}
		else if (Run.class.isInstance(child)) {
			smartTags.add(child);
		}
		else if (TableBody.class.isInstance(child)) {
			simpleFields.add(child);
		}
		else if (FieldEnd.class.isInstance(child)) {
			structuredDocumentTags.add(child);
		}
		else if (Symbol.class.isInstance(child)) {
			drawings.add(child);
		}
		else if (Break.class.isInstance(child)) {
			pictures.add(child);
		}
		else if (LinkedRange.class.isInstance(child)) {
			breaks.add(child);
		}
		else if (RangeEnd.class.isInstance(child)) {
			// RangeEnd children are split by exact tagName: one tagged moveToRangeEnd goes to
			// moveToRangeEnds, while one with any tag not tested here stays only in children.
			// tagName must be non-null, since equals is called on it.
			RangeEnd rangeEnd = (RangeEnd) child;
			if (rangeEnd.tagName.equals("bookmarkEnd")) {
				bookmarkEnds.add(rangeEnd);
			}
			else if (rangeEnd.tagName.equals("moveFromRangeEnd")) {
				moveFromRangeEnds.add(rangeEnd);
			}
			else if (rangeEnd.tagName.equals("moveToRangeEnd")) {
				moveToRangeEnds.add(rangeEnd);
			}
			else if (rangeEnd.tagName.equals("commentRangeStart")) {
				commentRangeStarts.add(rangeEnd);
			}
			else if (rangeEnd.tagName.equals("commentRangeEnd")) {
				commentRangeEnds.add(rangeEnd);
			}
		}
		else if (RangeStart.class.isInstance(child)) {
			RangeStart rangeStart = (RangeStart) child;
			if (rangeStart.tagName.equals("moveFromRangeStart")) {
				moveFromRangeStarts.add(rangeStart);
			}
			else if (rangeStart.tagName.equals("moveToRangeStart")) {
				moveToRangeStarts.add(rangeStart);
			}
		}
		else if (CustomXmlRangeStart.class.isInstance(child)) {
			CustomXmlRangeStart customXmlRangeStart = (CustomXmlRangeStart) child;
			if (customXmlRangeStart.tagName.equals("customXmlInsRangeStart")) {
				customXmlInsRangeStarts.add(customXmlRangeStart);
			}
			else if (customXmlRangeStart.tagName.equals("customXmlDelRangeStart")) {
				customXmlDelRangeStarts.add(customXmlRangeStart);
			}
			else if (customXmlRangeStart.tagName.equals("customXmlMoveFromRangeStart")) {
				customXmlMoveFromRangeStarts.add(customXmlRangeStart);
			}
			else if (customXmlRangeStart.tagName.equals("customXmlMoveToRangeStart")) {
				customXmlMoveToRangeStarts.add(customXmlRangeStart);
			}
		}
		else if (CustomXmlRangeEnd.class.isInstance(child)) {
			CustomXmlRangeEnd customXmlRangeEnd = (CustomXmlRangeEnd) child;
			if (customXmlRangeEnd.tagName.equals("customXmlInsRangeEnd")) {
				customXmlInsRangeEnds.add(customXmlRangeEnd);
			}
			else if (customXmlRangeEnd.tagName.equals("customXmlDelRangeEnd")) {
				customXmlDelRangeEnds.add(customXmlRangeEnd);
			}
			else if (customXmlRangeEnd.tagName.equals("customXmlMoveFromRangeEnd")) {
				customXmlMoveFromRangeEnds.add(customXmlRangeEnd);
			}
			else if (customXmlRangeEnd.tagName.equals("customXmlMoveToRangeEnd")) {
				customXmlMoveToRangeEnds.add(customXmlRangeEnd);
			}
		}
		else if (Revision.class.isInstance(child)) {
			// Revision children are split the same way; the same node added twice appears twice in
			// its list.
			Revision revision = (Revision) child;
			if (revision.tagName.equals("ins")) {
				insertions.add(revision);
			}
			else if (revision.tagName.equals("del")) {
				deletions.add(revision);
			}
			else if (revision.tagName.equals("moveFrom")) {
				moveFroms.add(revision);
			}
			else if (revision.tagName.equals("moveTo")) {
				moveTos.add(revision);
			}
		}
		else if (Annotation.class.isInstance(child)) {
			oMathElements.add(child);
		}
		else if (ShapeListHolder.class.isInstance(child)) {
			subDocuments.add(child);
		}
		else if (Outline.class.isInstance(child)) {
			fieldCodes.add(child);
		}
	}
	
	/**
	 * The public lists are created at construction, so any new instance can take addChild calls;
	 * code adding to them directly skips children.
	 */
	public List runs = new ArrayList();
	
	public List hyperlinks = new ArrayList();
	
	public List smartTags = new ArrayList();
	
	public List simpleFields = new ArrayList();
	
	public List structuredDocumentTags = new ArrayList();
	
	public List drawings = new ArrayList();
	
	public List pictures = new ArrayList();
	
	public List breaks = new ArrayList();
	
	public List bookmarkEnds = new ArrayList();
	
	public List moveFromRangeStarts = new ArrayList();
	
	public List moveFromRangeEnds = new ArrayList();
	
	public List moveToRangeStarts = new ArrayList();
	
	public List moveToRangeEnds = new ArrayList();
	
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
	
	public List oMathElements = new ArrayList();
	
	public List subDocuments = new ArrayList();
	
	public List fieldCodes = new ArrayList();
}
