/*
 * Models a node whose children are kept in one ordered list and are also sorted into public typed
 * lists, by Java type and, for some types, by tag name. addChild is the only way in. It appends to
 * children first, then runs a chain of isInstance checks and adds the element to the first list
 * that matches. iterator walks the full ordered list, so callers that need document order use it,
 * while callers after one kind read the matching public list. The public lists are plain mutable
 * fields, so code that adds to them directly bypasses children.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BdoNode extends ElementNode {
	public String value;
	private List<ElementNode> children = new LinkedList<ElementNode>();
	/**
	 * Typed views filled by addChild. Each holds the same instances as children, not copies, so a
	 * change made to a node is seen through both.
	 */
	public List<CustomXmlNode> runs = new ArrayList<CustomXmlNode>();
	public List<SmartTagNode> hyperlinks = new ArrayList<SmartTagNode>();
	public List<SdtRun> fields = new ArrayList<SdtRun>();
	public List<DirElementNode> drawings = new ArrayList<DirElementNode>();
	public List<BdoNode> nestedBlocks = new ArrayList<BdoNode>();
	public List<RunElementNode> pictures = new ArrayList<RunElementNode>();
	public List<FieldEnd> shapes = new ArrayList<FieldEnd>();
	public List<Symbol> textBoxes = new ArrayList<Symbol>();
	public List<Break> objects = new ArrayList<Break>();
	public List<LinkedRange> sdts = new ArrayList<LinkedRange>();
	public List<RangeEnd> bookmarkStarts = new ArrayList<RangeEnd>();
	public List<RangeStart> moveFromStarts = new ArrayList<RangeStart>();
	public List<RangeEnd> moveFromEnds = new ArrayList<RangeEnd>();
	public List<RangeStart> moveToStarts = new ArrayList<RangeStart>();
	public List<RangeEnd> moveToEnds = new ArrayList<RangeEnd>();
	public List<RangeEnd> commentStarts = new ArrayList<RangeEnd>();
	public List<RangeEnd> commentEnds = new ArrayList<RangeEnd>();
	public List<CustomXmlRangeStart> customXmlInsStarts = new ArrayList<CustomXmlRangeStart>();
	public List<CustomXmlRangeEnd> customXmlInsEnds = new ArrayList<CustomXmlRangeEnd>();
	public List<CustomXmlRangeStart> customXmlDelStarts = new ArrayList<CustomXmlRangeStart>();
	public List<CustomXmlRangeEnd> customXmlDelEnds = new ArrayList<CustomXmlRangeEnd>();
	public List<CustomXmlRangeStart> customXmlMoveFromStarts = new ArrayList<CustomXmlRangeStart>();
	public List<CustomXmlRangeEnd> customXmlMoveFromEnds = new ArrayList<CustomXmlRangeEnd>();
	public List<CustomXmlRangeStart> customXmlMoveToStarts = new ArrayList<CustomXmlRangeStart>();
	public List<CustomXmlRangeEnd> customXmlMoveToEnds = new ArrayList<CustomXmlRangeEnd>();
	public List<Revision> insertions = new ArrayList<Revision>();
	public List<Revision> deletions = new ArrayList<Revision>();
	public List<Revision> moveFroms = new ArrayList<Revision>();
	public List<Revision> moveTos = new ArrayList<Revision>();
	public List<Annotation> wordArts = new ArrayList<Annotation>();
	public List<ShapeListHolder> groups = new ArrayList<ShapeListHolder>();
	public List<BlockContainer> tables = new ArrayList<BlockContainer>();
	public List<Paragraph> rows = new ArrayList<Paragraph>();
	public List<RunContainer> cells = new ArrayList<RunContainer>();

	/**
	 * Returns the live iterator of children, so it yields each child in the order addChild
	 * received it. Removing through it drops the child from children but leaves it in any typed
	 * list.
	 */
	public final Iterator<ElementNode> iterator() {
		return children.iterator();
	}

	// Keeps every child in order and also files it under the list for its element kind.
	public final void addChild(ElementNode e) {
		// Appended before any type test, so a child that matches no check stays reachable through
		// iterator. So does a null child, because isInstance(null) is false for every class.
		this.children.add(e);
		// Each branch returns, so the order of these checks decides where a child lands: one that
		// is an instance of several tested classes goes only into the first matching list. Adding
		// the same node twice puts it twice in both children and its typed list.
		if (CustomXmlNode.class.isInstance(e)) {
			this.runs.add((CustomXmlNode)e);
			return;
		}
		if (SmartTagNode.class.isInstance(e)) {
			this.hyperlinks.add((SmartTagNode)e);
			return;
		}
		if (SdtRun.class.isInstance(e)) {
			this.fields.add((SdtRun)e);
			return;
		}
		if (DirElementNode.class.isInstance(e)) {
			this.drawings.add((DirElementNode)e);
			return;
		}
		// A nested BdoNode is filed as a single child. Its own children are not copied up
		// into this node's lists.
		if (BdoNode.class.isInstance(e)) {
			this.nestedBlocks.add((BdoNode)e);
			return;
		}
		if (RunElementNode.class.isInstance(e)) {
			this.pictures.add((RunElementNode)e);
			return;
		}
		if (FieldEnd.class.isInstance(e)) {
			this.shapes.add((FieldEnd)e);
			return;
		}
		if (Symbol.class.isInstance(e)) {
			this.textBoxes.add((Symbol)e);
			return;
		}
		if (Break.class.isInstance(e)) {
			this.objects.add((Break)e);
			return;
		}
		if (LinkedRange.class.isInstance(e)) {
			this.sdts.add((LinkedRange)e);
			return;
		}
		// Within a kind, tagName picks the list. tagName must be non-null, since equals is called
		// on it, and a tag not listed here leaves the element only in children. Example: a
		// RangeEnd with tagName "moveToRangeEnd" fails the first two tests and is added to
		// moveToEnds.
		if (RangeEnd.class.isInstance(e)) {
			RangeEnd rangeEnd = (RangeEnd)e;
			if (rangeEnd.tagName.equals("bookmarkEnd")) {
				this.bookmarkStarts.add(rangeEnd);
				return;
			}
			if (rangeEnd.tagName.equals("moveFromRangeEnd")) {
				this.moveFromEnds.add(rangeEnd);
				return;
			}
			if (rangeEnd.tagName.equals("moveToRangeEnd")) {
				this.moveToEnds.add(rangeEnd);
				return;
			}
			if (rangeEnd.tagName.equals("commentRangeStart")) {
				this.commentStarts.add(rangeEnd);
				return;
			}
			if (rangeEnd.tagName.equals("commentRangeEnd")) {
				this.commentEnds.add(rangeEnd);
				return;
			}
			return;
		}
		// A RangeStart is filed only for the two move tags; any other tag name returns without
		// filing.
		if (RangeStart.class.isInstance(e)) {
			RangeStart rangeStart = (RangeStart)e;
			if (rangeStart.tagName.equals("moveFromRangeStart")) {
				this.moveFromStarts.add(rangeStart);
				return;
			}
			if (rangeStart.tagName.equals("moveToRangeStart")) {
				this.moveToStarts.add(rangeStart);
				return;
			}
			return;
		}
		// Each of the four custom XML tag names maps to its own list. Tag names are compared
		// exactly, so a difference in case falls through to the final return.
		if (CustomXmlRangeStart.class.isInstance(e)) {
			CustomXmlRangeStart xmlStart = (CustomXmlRangeStart)e;
			if (xmlStart.tagName.equals("customXmlInsRangeStart")) {
				this.customXmlInsStarts.add(xmlStart);
				return;
			}
			if (xmlStart.tagName.equals("customXmlDelRangeStart")) {
				this.customXmlDelStarts.add(xmlStart);
				return;
			}
			if (xmlStart.tagName.equals("customXmlMoveFromRangeStart")) {
				this.customXmlMoveFromStarts.add(xmlStart);
				return;
			}
			if (xmlStart.tagName.equals("customXmlMoveToRangeStart")) {
				this.customXmlMoveToStarts.add(xmlStart);
				return;
			}
			return;
		}
		if (CustomXmlRangeEnd.class.isInstance(e)) {
			CustomXmlRangeEnd xmlEnd = (CustomXmlRangeEnd)e;
			if (xmlEnd.tagName.equals("customXmlInsRangeEnd")) {
				this.customXmlInsEnds.add(xmlEnd);
				return;
			}
			if (xmlEnd.tagName.equals("customXmlDelRangeEnd")) {
				this.customXmlDelEnds.add(xmlEnd);
				return;
			}
			if (xmlEnd.tagName.equals("customXmlMoveFromRangeEnd")) {
				this.customXmlMoveFromEnds.add(xmlEnd);
				return;
			}
			if (xmlEnd.tagName.equals("customXmlMoveToRangeEnd")) {
				this.customXmlMoveToEnds.add(xmlEnd);
				return;
			}
			return;
		}
		// Example: a Revision with tagName "del" misses "ins", matches "del" and goes to
		// deletions. One tagged "delete" reaches the return at the end of this block and is kept
		// only in children.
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
			this.wordArts.add((Annotation)e);
			return;
		}
		if (ShapeListHolder.class.isInstance(e)) {
			this.groups.add((ShapeListHolder)e);
			return;
		}
		if (BlockContainer.class.isInstance(e)) {
			this.tables.add((BlockContainer)e);
			return;
		}
		if (Paragraph.class.isInstance(e)) {
			this.rows.add((Paragraph)e);
			return;
		}
		// A child of none of the tested classes falls off the end here and is held only in
		// children.
		if (RunContainer.class.isInstance(e)) {
			this.cells.add((RunContainer)e);
			return;
		}
	}
}
