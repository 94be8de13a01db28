/*
 * Builds one level of a tree. Each ParagraphContainer stores a style id, text, an optional
 * property node and its children. addChild files each child both in an ordered list and in a
 * public list for its kind. Containers nest through the containers list, so a tree is walked by
 * recursing into it or by filtering the output of iterator. The typed lists and children share the
 * same object references, and properties holds only the most recent CustomXmlPropsNode; kinds are
 * tested in a fixed order and the first match wins.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ParagraphContainer extends ElementNode {
	public String styleId;
	public String text;
	/**
	 * Holds the last CustomXmlPropsNode child added; earlier ones remain reachable only through
	 * children.
	 */
	public CustomXmlPropsNode properties;
	/**
	 * All children in the order addChild was called. It is the only place that keeps children of
	 * kinds not tested in addChild, and the only record of relative order across kinds.
	 */
	private List<ElementNode> children = new LinkedList<ElementNode>();
	/**
	 * Each list below keeps the same relative order as children, since addChild appends to both in
	 * one call. Example: adding Run a, Break b, Run c gives children [a, b, c], runs [a, c] and
	 * breaks [b].
	 */
	public List<ParagraphContainer> containers = new ArrayList<ParagraphContainer>();
	public List<SdtNode> paragraphs = new ArrayList<SdtNode>();
	public List<Run> runs = new ArrayList<Run>();
	public List<TableBody> tableBodies = new ArrayList<TableBody>();
	public List<FieldEnd> fieldEnds = new ArrayList<FieldEnd>();
	public List<Symbol> symbols = new ArrayList<Symbol>();
	public List<Break> breaks = new ArrayList<Break>();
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
	 * Exposes the iterator of children itself, so iteration covers every child, matched or not, in
	 * insertion order.
	 */
	public final Iterator<ElementNode> iterator() {
		return children.iterator();
	}

	// Keeps every child in order and also files it under the list for its element kind.
	public final void addChild(ElementNode e) {
		// Appending before the type tests means children grows by one on every call, even for null
		// or unmatched elements, so its size counts calls, not filed elements.
		this.children.add(e);
		if (CustomXmlPropsNode.class.isInstance(e)) {
			this.properties = (CustomXmlPropsNode)e;
			return;
		}
		// A nested ParagraphContainer goes only into containers. Its own children remain inside it
		// and are not merged into this node's lists.
		if (ParagraphContainer.class.isInstance(e)) {
			this.containers.add((ParagraphContainer)e);
			return;
		}
		if (SdtNode.class.isInstance(e)) {
			this.paragraphs.add((SdtNode)e);
			return;
		}
		if (Run.class.isInstance(e)) {
			this.runs.add((Run)e);
			return;
		}
		if (TableBody.class.isInstance(e)) {
			this.tableBodies.add((TableBody)e);
			return;
		}
		if (FieldEnd.class.isInstance(e)) {
			this.fieldEnds.add((FieldEnd)e);
			return;
		}
		if (Symbol.class.isInstance(e)) {
			this.symbols.add((Symbol)e);
			return;
		}
		if (Break.class.isInstance(e)) {
			this.breaks.add((Break)e);
			return;
		}
		if (LinkedRange.class.isInstance(e)) {
			this.linkedRanges.add((LinkedRange)e);
			return;
		}
		// Range markers are routed by both class and exact tagName. A null tagName makes equals
		// throw NullPointerException, and an unknown tag returns with the element kept only in
		// children.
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
		// Only the move-from and move-to start tags are filed for RangeStart. Example: tagName
		// "moveToRangeStart" fails the first test, matches the second and is added to
		// moveToRangeStarts.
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
		// Revisions are split four ways by tagName. Since each match returns, a Revision lands in
		// at most one of insertions, deletions, moveFroms and moveTos.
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
		// Last check in the chain: a child of none of the tested classes passes it and stays only
		// in children.
		if (ShapeListHolder.class.isInstance(e)) {
			this.shapeLists.add((ShapeListHolder)e);
			return;
		}
	}
}
