/*
 * Collects the child elements of one container node as they arrive. addChild appends every node to
 * the private children list, then files it by runtime type into one public field or list; range
 * and Revision nodes are further sorted by tagName. The iterator walks children in arrival order,
 * so it also yields nodes that matched no branch and so appear in no typed list. Each call files a
 * node into at most one list or field, and only addChild keeps the typed lists in step with
 * children.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This uses the same filing scheme as InlineContainer. It adds a single XmlSpaceTextNode properties child
 * and the string attributes id, displayName and style.
 */
public class BlockContainer extends ElementNode {

	/**
	 * Holds every node passed to addChild, in order. LinkedList accepts null and
	 * Class.isInstance(null) is false, so a null node ends up here and nowhere else.
	 */
	private List children = new LinkedList();
	public String id;
	public String displayName;
	public String style;
	public String instr;
	/**
	 * Only the latest XmlSpaceTextNode is reachable through this field; earlier ones can still be
	 * reached through iterator.
	 */
	public XmlSpaceTextNode properties;
	/**
	 * Each typed list gains one entry per matching addChild call, and ArrayList does not reject
	 * duplicates, so the same node added twice is listed twice.
	 */
	public List paragraphs = new ArrayList();
	public List tables = new ArrayList();
	public List sdtRuns = new ArrayList();
	public List runs = new ArrayList();
	public List blockContainers = new ArrayList();
	public List textRuns = new ArrayList();
	public List fieldEnds = new ArrayList();
	public List symbols = new ArrayList();
	public List breaks = new ArrayList();
	public List linkedRanges = new ArrayList();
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
	public List annotations = new ArrayList();
	public List shapes = new ArrayList();
	public List subContainers = new ArrayList();
	public List nestedParagraphs = new ArrayList();
	public List runContainers = new ArrayList();

	public BlockContainer() {
		
	}

	/**
	 * Returns an iterator over the live children list, not a copy. Calling addChild during
	 * iteration makes the next call to next throw ConcurrentModificationException. Iterator.remove
	 * drops a node from children but leaves it in whatever typed list or field it was filed into.
	 */
	public final Iterator iterator() {
		return children.iterator();
	}

	/**
	 * XmlSpaceTextNode is tested first, so a node that is also one of the later types goes to properties
	 * only, and a later XmlSpaceTextNode replaces an earlier one. After that, the first matching branch
	 * decides the single list a node joins.
	 */
	public final void addChild(ElementNode node) {
		// Appended before any type test, so the node is in children even if a later tagName.equals
		// call throws.
		children.add(node);
		if (XmlSpaceTextNode.class.isInstance(node)) {
			properties = (XmlSpaceTextNode) node;
		} else if (CustomXmlNode.class.isInstance(node)) {
			paragraphs.add((CustomXmlNode) node);
		} else if (SmartTagNode.class.isInstance(node)) {
			tables.add((SmartTagNode) node);
		} else if (SdtRun.class.isInstance(node)) {
			sdtRuns.add((SdtRun) node);
		} else if (DirElementNode.class.isInstance(node)) {
			runs.add((DirElementNode) node);
		} else if (BdoNode.class.isInstance(node)) {
			blockContainers.add((BdoNode) node);
		} else if (RunElementNode.class.isInstance(node)) {
			textRuns.add((RunElementNode) node);
		} else if (FieldEnd.class.isInstance(node)) {
			fieldEnds.add((FieldEnd) node);
		} else if (Symbol.class.isInstance(node)) {
			symbols.add((Symbol) node);
		} else if (Break.class.isInstance(node)) {
			breaks.add((Break) node);
		} else if (LinkedRange.class.isInstance(node)) {
			linkedRanges.add((LinkedRange) node);
		} else if (RangeEnd.class.isInstance(node)) {
			RangeEnd toCast = (RangeEnd) node;
			// Tags are matched with exact, case-sensitive equals. For example, a RangeEnd tagged
			// "moveToRangeEnd" joins moveToRangeEnds, while one with an unlisted tag stays only in
			// children. A null tagName throws NullPointerException here.
			if (toCast.tagName.equals("bookmarkEnd"))
				bookmarkEnds.add(toCast);
			else if (toCast.tagName.equals("moveFromRangeEnd"))
				moveFromRangeEnds.add(toCast);
			else if (toCast.tagName.equals("moveToRangeEnd"))
				moveToRangeEnds.add(toCast);
			else if (toCast.tagName.equals("commentRangeStart"))
				commentRangeStarts.add(toCast);
			else if (toCast.tagName.equals("commentRangeEnd"))
				commentRangeEnds.add(toCast);
		} else if (RangeStart.class.isInstance(node)) {
			RangeStart toCast = (RangeStart) node;
			// Only the two move range start tags are recognised; any other RangeStart stays in
			// children alone.
			if (toCast.tagName.equals("moveFromRangeStart"))
				moveFromRangeStarts.add(toCast);
			else if (toCast.tagName.equals("moveToRangeStart"))
				moveToRangeStarts.add(toCast);
		} else if (CustomXmlRangeStart.class.isInstance(node)) {
			CustomXmlRangeStart toCast = (CustomXmlRangeStart) node;
			// Four custom XML range start tags are accepted; any other tag leaves the node only in
			// children.
			if (toCast.tagName.equals("customXmlInsRangeStart"))
				customXmlInsRangeStarts.add(toCast);
			else if (toCast.tagName.equals("customXmlDelRangeStart"))
				customXmlDelRangeStarts.add(toCast);
			else if (toCast.tagName.equals("customXmlMoveFromRangeStart"))
				customXmlMoveFromRangeStarts.add(toCast);
			else if (toCast.tagName.equals("customXmlMoveToRangeStart"))
				customXmlMoveToRangeStarts.add(toCast);
		} else if (CustomXmlRangeEnd.class.isInstance(node)) {
			CustomXmlRangeEnd toCast = (CustomXmlRangeEnd) node;
			if (toCast.tagName.equals("customXmlInsRangeEnd"))
				customXmlInsRangeEnds.add(toCast);
			else if (toCast.tagName.equals("customXmlDelRangeEnd"))
				customXmlDelRangeEnds.add(toCast);
			else if (toCast.tagName.equals("customXmlMoveFromRangeEnd"))
				customXmlMoveFromRangeEnds.add(toCast);
			else if (toCast.tagName.equals("customXmlMoveToRangeEnd"))
				customXmlMoveToRangeEnds.add(toCast);
		} else if (Revision.class.isInstance(node)) {
			Revision toCast = (Revision) node;
			// Revision nodes split four ways by tag, so "del" goes to deletions; a Revision with
			// any other tag joins no list.
			if (toCast.tagName.equals("ins"))
				insertions.add(toCast);
			else if (toCast.tagName.equals("del"))
				deletions.add(toCast);
			else if (toCast.tagName.equals("moveFrom"))
				moveFroms.add(toCast);
			else if (toCast.tagName.equals("moveTo"))
				moveTos.add(toCast);
		} else if (Annotation.class.isInstance(node)) {
			annotations.add((Annotation) node);
		} else if (ShapeListHolder.class.isInstance(node)) {
			shapes.add((ShapeListHolder) node);
		} else if (BlockContainer.class.isInstance(node)) {
			// A nested BlockContainer is filed here only when it matched none of the earlier type
			// tests.
			subContainers.add((BlockContainer) node);
		} else if (Paragraph.class.isInstance(node)) {
			nestedParagraphs.add((Paragraph) node);
		} else if (RunContainer.class.isInstance(node)) {
			runContainers.add((RunContainer) node);
		}
	}

}
