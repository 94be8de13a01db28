/*
 * Builds a table row node from its children. Each child is kept in arrival order in children,
 * which iterateChildren exposes. The row properties and paragraph mark run properties children
 * each fill a single field, replaced by any later one of the same class. Every other recognised
 * child is appended to a typed list chosen by class and, for range, custom XML range and revision
 * nodes, by element name. Readers can take all cells or all revisions of one kind directly, while
 * traversal code walks the full ordered sequence.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TableRowNode extends ElementNode {

	/**
	 * These rsid strings are public fields that addChild does not set.
	 */
	public String rsidRPr;
	public String rsidR;
	public String rsidDel;
	public String rsidP;
	public TableRowProperties tableRowProperties;
	public ParagraphMarkRunProperties paragraphMarkRunProperties;
	public List<Numbering> numberings = new ArrayList<Numbering>();
	/**
	 * Despite its name, this list holds CustomXmlCellNode children, kept in arrival order.
	 */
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
	public List<ShapeListHolder> shapeListHolders = new ArrayList<ShapeListHolder>();
	private List<ElementNode> children = new LinkedList<ElementNode>();

	/**
	 * Returns the private LinkedList's iterator in insertion order. Removing through it affects
	 * children only, not the typed lists or the single fields.
	 */
	@Override
	public final Iterator iterateChildren() {
		return children.iterator();
	}

	@Override
	public final void addChild(ElementNode n) {

		// every child is kept in order, then also filed by its type and element name
		children.add(n);

		// The else-if chain files each node under the first matching class only, so reordering the
		// branches can change where a node of related types ends up. A node that matches nothing
		// is kept only in children.
		if (TableRowProperties.class.isInstance(n)) {
			this.tableRowProperties = (TableRowProperties) n;
		} else if (ParagraphMarkRunProperties.class.isInstance(n)) {
			this.paragraphMarkRunProperties = (ParagraphMarkRunProperties) n;
		} else if (Numbering.class.isInstance(n)) {
			this.numberings.add((Numbering) n);
		} else if (CustomXmlCellNode.class.isInstance(n)) {
			this.runContainers.add((CustomXmlCellNode) n);
		} else if (TableCell.class.isInstance(n)) {
			// Cells are appended in arrival order, so index 0 is the first cell added to this row.
			this.tableCells.add((TableCell) n);
		} else if (LinkedRange.class.isInstance(n)) {
			this.linkedRanges.add((LinkedRange) n);
		} else if (RangeEnd.class.isInstance(n)) {
			// RangeEnd nodes are split by element name, and comment range starts arrive as
			// RangeEnd nodes. An unlisted name stays only in children, and a null name throws a
			// NullPointerException.
			RangeEnd tmp = (RangeEnd) n;
			if (tmp.tagName.equals("bookmarkEnd")) {
				this.bookmarkEnds.add(tmp);
			} else if (tmp.tagName.equals("moveFromRangeEnd")) {
				this.moveFromRangeEnds.add(tmp);
			} else if (tmp.tagName.equals("moveToRangeEnd")) {
				this.moveToRangeEnds.add(tmp);
			} else if (tmp.tagName.equals("commentRangeStart")) {
				this.commentRangeStarts.add(tmp);
			} else if (tmp.tagName.equals("commentRangeEnd")) {
				this.commentRangeEnds.add(tmp);
			}
		} else if (RangeStart.class.isInstance(n)) {
			// Only move-from and move-to range starts are recognised; other RangeStart names are
			// kept only in children.
			RangeStart tmp = (RangeStart) n;
			if (tmp.tagName.equals("moveFromRangeStart")) {
				this.moveFromRangeStarts.add(tmp);
			} else if (tmp.tagName.equals("moveToRangeStart")) {
				this.moveToRangeStarts.add(tmp);
			}
		} else if (CustomXmlRangeStart.class.isInstance(n)) {
			CustomXmlRangeStart tmp = (CustomXmlRangeStart) n;
			if (tmp.tagName.equals("customXmlInsRangeStart")) {
				this.customXmlInsRangeStarts.add(tmp);
			} else if (tmp.tagName.equals("customXmlDelRangeStart")) {
				this.customXmlDelRangeStarts.add(tmp);
			} else if (tmp.tagName.equals("customXmlMoveFromRangeStart")) {
				this.customXmlMoveFromRangeStarts.add(tmp);
			} else if (tmp.tagName.equals("customXmlMoveToRangeStart")) {
				this.customXmlMoveToRangeStarts.add(tmp);
			}
		} else if (CustomXmlRangeEnd.class.isInstance(n)) {
			CustomXmlRangeEnd tmp = (CustomXmlRangeEnd) n;
			if (tmp.tagName.equals("customXmlInsRangeEnd")) {
				this.customXmlInsRangeEnds.add(tmp);
			} else if (tmp.tagName.equals("customXmlDelRangeEnd")) {
				this.customXmlDelRangeEnds.add(tmp);
			} else if (tmp.tagName.equals("customXmlMoveFromRangeEnd")) {
				this.customXmlMoveFromRangeEnds.add(tmp);
			} else if (tmp.tagName.equals("customXmlMoveToRangeEnd")) {
				this.customXmlMoveToRangeEnds.add(tmp);
			}
		} else if (Revision.class.isInstance(n)) {
			// Example: Revision children named "moveTo", "ins", "moveTo" give moveTos two entries
			// and insertions one, while children holds all three in that order.
			Revision tmp = (Revision) n;
			if (tmp.tagName.equals("ins")) {
				this.insertions.add(tmp);
			} else if (tmp.tagName.equals("del")) {
				this.deletions.add(tmp);
			} else if (tmp.tagName.equals("moveFrom")) {
				this.moveFroms.add(tmp);
			} else if (tmp.tagName.equals("moveTo")) {
				this.moveTos.add(tmp);
			}
		} else if (Annotation.class.isInstance(n)) {
			// Annotations and shape list holders are collected without any name check.
			this.annotations.add((Annotation) n);
		} else if (ShapeListHolder.class.isInstance(n)) {
			this.shapeListHolders.add((ShapeListHolder) n);
		}
	}

}
