/*
 * Represents a node with a style id, text and one property node; addChild records its children in
 * order and sorts them into typed lists. The same child objects sit both in children and in at
 * most one typed list or in properties. So iterator gives document order, while the lists give
 * access by kind. Children of a class with no matching check are kept only in children. Nested
 * CustomXmlCellNode instances keep their own children and are not flattened.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CustomXmlCellNode extends ElementNode {
	public String styleId;
	public String text;
	/**
	 * A later CustomXmlPropsNode child overwrites this reference; the earlier ones stay in children.
	 */
	public CustomXmlPropsNode properties;
	/**
	 * Ordered record of every child passed to addChild; the typed fields below only index into it.
	 */
	private List<ElementNode> children = new LinkedList<ElementNode>();
	public List<Numbering> numberings = new ArrayList<Numbering>();
	public List<CustomXmlCellNode> runContainers = new ArrayList<CustomXmlCellNode>();
	public List<TableCell> tableCells = new ArrayList<TableCell>();
	public List<LinkedRange> linkedRanges = new ArrayList<LinkedRange>();
	public List<RangeEnd> bookmarkEnds = new ArrayList<RangeEnd>();
	public List<RangeStart> moveFromRangeStarts = new ArrayList<RangeStart>();
	public List<RangeEnd> moveFromRangeEnds = new ArrayList<RangeEnd>();
	public List<RangeStart> moveToRangeStarts = new ArrayList<RangeStart>();
	public List<RangeEnd> moveToRangeEnds = new ArrayList<RangeEnd>();
	public List<RangeEnd> commentRangeStarts = new ArrayList<RangeEnd>();
	public List<RangeEnd> commentRangeEnds = new ArrayList<RangeEnd>();
	public List<CustomXmlRangeStart> customXmlInsRangeStarts = new ArrayList<CustomXmlRangeStart>();
	public List<CustomXmlRangeEnd> customXmlInsRangeEnds = new ArrayList<CustomXmlRangeEnd>();
	public List<CustomXmlRangeStart> customXmlDelRangeStarts = new ArrayList<CustomXmlRangeStart>();
	public List<CustomXmlRangeEnd> customXmlDelRangeEnds = new ArrayList<CustomXmlRangeEnd>();
	public List<CustomXmlRangeStart> customXmlMoveFromRangeStarts = new ArrayList<CustomXmlRangeStart>();
	public List<CustomXmlRangeEnd> customXmlMoveFromRangeEnds = new ArrayList<CustomXmlRangeEnd>();
	public List<CustomXmlRangeStart> customXmlMoveToRangeStarts = new ArrayList<CustomXmlRangeStart>();
	public List<CustomXmlRangeEnd> customXmlMoveToRangeEnds = new ArrayList<CustomXmlRangeEnd>();
	public List<Revision> insertions = new ArrayList<Revision>();
	public List<Revision> deletions = new ArrayList<Revision>();
	public List<Revision> moveFroms = new ArrayList<Revision>();
	public List<Revision> moveTos = new ArrayList<Revision>();
	public List<Annotation> annotations = new ArrayList<Annotation>();
	public List<ShapeListHolder> shapeLists = new ArrayList<ShapeListHolder>();

	/**
	 * Returns children's own iterator, so it reflects insertion order. Adding a child while
	 * iterating makes this LinkedList iterator fail with ConcurrentModificationException on its
	 * next step.
	 */
	public final Iterator<ElementNode> iterator() {
		return children.iterator();
	}

	// Keeps every child in order and also files it under the list for its element kind.
	public final void addChild(ElementNode e) {
		// Appended first and unconditionally, so a null child, or one of an untested class, is
		// still kept here even though no check below matches it.
		this.children.add(e);
		// Checked before every other kind and returns at once, so a CustomXmlPropsNode is never
		// added to a typed list.
		if (CustomXmlPropsNode.class.isInstance(e)) {
			this.properties = (CustomXmlPropsNode)e;
			return;
		}
		if (Numbering.class.isInstance(e)) {
			this.numberings.add((Numbering)e);
			return;
		}
		// A nested CustomXmlCellNode is filed as one child; its own children stay with it.
		if (CustomXmlCellNode.class.isInstance(e)) {
			this.runContainers.add((CustomXmlCellNode)e);
			return;
		}
		if (TableCell.class.isInstance(e)) {
			this.tableCells.add((TableCell)e);
			return;
		}
		if (LinkedRange.class.isInstance(e)) {
			this.linkedRanges.add((LinkedRange)e);
			return;
		}
		// RangeEnd children are split by exact tagName, and tagName must not be null because
		// equals is called on it. Example: tagName "commentRangeEnd" fails four tests and lands in
		// commentRangeEnds, while "bookmarkStart" matches nothing and stays only in children.
		if (RangeEnd.class.isInstance(e)) {
			RangeEnd rangeEnd = (RangeEnd)e;
			if (rangeEnd.tagName.equals("bookmarkEnd")) {
				this.bookmarkEnds.add(rangeEnd);
				return;
			}
			if (rangeEnd.tagName.equals("moveFromRangeEnd")) {
				this.moveFromRangeEnds.add(rangeEnd);
				return;
			}
			if (rangeEnd.tagName.equals("moveToRangeEnd")) {
				this.moveToRangeEnds.add(rangeEnd);
				return;
			}
			if (rangeEnd.tagName.equals("commentRangeStart")) {
				this.commentRangeStarts.add(rangeEnd);
				return;
			}
			if (rangeEnd.tagName.equals("commentRangeEnd")) {
				this.commentRangeEnds.add(rangeEnd);
				return;
			}
			return;
		}
		// Only the two move tags are filed for RangeStart; any other tag returns after the element
		// is kept in children alone.
		if (RangeStart.class.isInstance(e)) {
			RangeStart rangeStart = (RangeStart)e;
			if (rangeStart.tagName.equals("moveFromRangeStart")) {
				this.moveFromRangeStarts.add(rangeStart);
				return;
			}
			if (rangeStart.tagName.equals("moveToRangeStart")) {
				this.moveToRangeStarts.add(rangeStart);
				return;
			}
			return;
		}
		// CustomXmlRangeStart here, and CustomXmlRangeEnd below, are filed by the same four-way
		// split on the Ins, Del, MoveFrom and MoveTo tag names. Unlisted tags are left out of the
		// typed lists but not out of children.
		if (CustomXmlRangeStart.class.isInstance(e)) {
			CustomXmlRangeStart xmlStart = (CustomXmlRangeStart)e;
			if (xmlStart.tagName.equals("customXmlInsRangeStart")) {
				this.customXmlInsRangeStarts.add(xmlStart);
				return;
			}
			if (xmlStart.tagName.equals("customXmlDelRangeStart")) {
				this.customXmlDelRangeStarts.add(xmlStart);
				return;
			}
			if (xmlStart.tagName.equals("customXmlMoveFromRangeStart")) {
				this.customXmlMoveFromRangeStarts.add(xmlStart);
				return;
			}
			if (xmlStart.tagName.equals("customXmlMoveToRangeStart")) {
				this.customXmlMoveToRangeStarts.add(xmlStart);
				return;
			}
			return;
		}
		if (CustomXmlRangeEnd.class.isInstance(e)) {
			CustomXmlRangeEnd xmlEnd = (CustomXmlRangeEnd)e;
			if (xmlEnd.tagName.equals("customXmlInsRangeEnd")) {
				this.customXmlInsRangeEnds.add(xmlEnd);
				return;
			}
			if (xmlEnd.tagName.equals("customXmlDelRangeEnd")) {
				this.customXmlDelRangeEnds.add(xmlEnd);
				return;
			}
			if (xmlEnd.tagName.equals("customXmlMoveFromRangeEnd")) {
				this.customXmlMoveFromRangeEnds.add(xmlEnd);
				return;
			}
			if (xmlEnd.tagName.equals("customXmlMoveToRangeEnd")) {
				this.customXmlMoveToRangeEnds.add(xmlEnd);
				return;
			}
			return;
		}
		// Revision tags "ins", "del", "moveFrom" and "moveTo" each have a list. The checks are
		// exclusive because every match returns.
		if (Revision.class.isInstance(e)) {
			Revision revision = (Revision)e;
			if (revision.tagName.equals("ins")) {
				this.insertions.add(revision);
				return;
			}
			if (revision.tagName.equals("del")) {
				this.deletions.add(revision);
				return;
			}
			if (revision.tagName.equals("moveFrom")) {
				this.moveFroms.add(revision);
				return;
			}
			if (revision.tagName.equals("moveTo")) {
				this.moveTos.add(revision);
				return;
			}
			return;
		}
		if (Annotation.class.isInstance(e)) {
			this.annotations.add((Annotation)e);
			return;
		}
		// ShapeListHolder is the last test, so a child that gets past it belongs to no list here
		// and is held only in children.
		if (ShapeListHolder.class.isInstance(e)) {
			this.shapeLists.add((ShapeListHolder)e);
			return;
		}
	}
}
