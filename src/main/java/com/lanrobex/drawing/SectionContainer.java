/*
 * Holds a section's name, type, property node and children. addChild appends each child to an
 * ordered list, then to one list for its kind, chosen by class and, for range and revision
 * markers, by tagName. The lists for each kind are raw Lists with no initial value, and addChild
 * calls add on them directly, so whoever creates the node supplies them before children of that
 * kind are added. Nested SectionContainer children go into sections, which gives a tree of
 * sections.
 */
package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SectionContainer extends ElementNode {
	/**
	 * Raw types accept any object, so elements read back from these lists need a cast; addChild
	 * only ever adds the class it tested for.
	 */
	public List sdtBlocks;
	public List linkedRanges;
	public List bookmarkEnds;
	public List moveFromRangeStarts;
	public List moveFromRangeEnds;
	public List moveToRangeStarts;
	public List moveToRangeEnds;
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
	public List annotations;
	/**
	 * Every child in insertion order. Unlike the lists for each kind, it is the only list this
	 * class creates itself.
	 */
	private List<ElementNode> children = new LinkedList<ElementNode>();
	public String sectionName;
	public String sectionType;
	public CustomXmlPropsNode properties;
	public List paragraphs;
	public List sections;
	/**
	 * tail is declared for ElementNode, and addChild puts ShapeListHolder children into it.
	 */
	public List<ElementNode> tail;

	/**
	 * Walks children in insertion order, covering elements that no list for their kind received.
	 */
	public final Iterator<ElementNode> iterator() {
		return children.iterator();
	}

	// Keeps every child in order and also files it under the list for its element kind.
	public final void addChild(ElementNode e) {
		// Appended before any lookup, so the child is in children even if a later step in this
		// method throws.
		this.children.add(e);
		// Each matched branch returns, so the order of checks decides where a child lands.
		// CustomXmlPropsNode is tested first and replaces properties rather than accumulating.
		if (CustomXmlPropsNode.class.isInstance(e)) {
			this.properties = (CustomXmlPropsNode)e;
			return;
		}
		if (ContentBlock.class.isInstance(e)) {
			this.paragraphs.add((ContentBlock)e);
			return;
		}
		if (SectionContainer.class.isInstance(e)) {
			this.sections.add((SectionContainer)e);
			return;
		}
		if (SdtBlock.class.isInstance(e)) {
			this.sdtBlocks.add((SdtBlock)e);
			return;
		}
		if (LinkedRange.class.isInstance(e)) {
			this.linkedRanges.add((LinkedRange)e);
			return;
		}
		// tagName selects the list. Example: a RangeEnd tagged "bookmarkEnd" goes to bookmarkEnds,
		// while any tag outside the five listed leaves it only in children.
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
		// Only the four listed revision tags are filed. equals is called on tagName, so it must be
		// non-null.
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
		if (ShapeListHolder.class.isInstance(e)) {
			this.tail.add((ShapeListHolder)e);
			return;
		}
	}
}
