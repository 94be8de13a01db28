/*
 * Builds a run node from its children. Each child goes into children in arrival order. The run
 * properties child is held in a single field, where a later one replaces an earlier one. Every
 * other recognised child is appended to a typed public list chosen first by class and then, for
 * text, holder and span nodes, by element name. iterateChildren hands back the full ordered
 * sequence, including children that matched no list, so output or traversal code can rely on
 * document order while other code reads the typed lists.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RunElementNode extends ElementNode {

	/**
	 * These rsid strings are plain public fields that addChild does not set.
	 */
	public String rsidRPr;
	public String rsidDel;
	public String rsidR;
	/**
	 * Holds the most recently added RunProperties child, or null if none has arrived.
	 */
	public RunProperties runProperties;
	/**
	 * The typed lists are ArrayLists filled only by addChild. Editing them directly does not
	 * change children or what iterateChildren returns.
	 */
	public List<NamedPair> namedPairs = new ArrayList<NamedPair>();
	public List<XmlSpaceTextNode> texts = new ArrayList<XmlSpaceTextNode>();
	public List<RunContainer> runContainers = new ArrayList<RunContainer>();
	public List<XmlSpaceTextNode> deletedTexts = new ArrayList<XmlSpaceTextNode>();
	public List<XmlSpaceTextNode> instrTexts = new ArrayList<XmlSpaceTextNode>();
	public List<XmlSpaceTextNode> deletedInstrTexts = new ArrayList<XmlSpaceTextNode>();
	public List<Holder> noBreakHyphens = new ArrayList<Holder>();
	public List<Holder> softHyphens = new ArrayList<Holder>();
	public List<Holder> dayShorts = new ArrayList<Holder>();
	public List<Holder> monthShorts = new ArrayList<Holder>();
	public List<Holder> yearShorts = new ArrayList<Holder>();
	public List<Holder> dayLongs = new ArrayList<Holder>();
	public List<Holder> monthLongs = new ArrayList<Holder>();
	public List<Holder> yearLongs = new ArrayList<Holder>();
	public List<Holder> annotationRefs = new ArrayList<Holder>();
	public List<Holder> footnoteRefs = new ArrayList<Holder>();
	public List<Holder> endnoteRefs = new ArrayList<Holder>();
	public List<Holder> separators = new ArrayList<Holder>();
	public List<Holder> continuationSeparators = new ArrayList<Holder>();
	public List<NamedValue> namedValues = new ArrayList<NamedValue>();
	public List<Holder> pageNumbers = new ArrayList<Holder>();
	public List<Holder> carriageReturns = new ArrayList<Holder>();
	public List<Holder> tabs = new ArrayList<Holder>();
	public List<SectionProperties> sectionProperties = new ArrayList<SectionProperties>();
	public List<FieldChar> fieldChars = new ArrayList<FieldChar>();
	public List<Grid> grids = new ArrayList<Grid>();
	public List<Ruby> rubies = new ArrayList<Ruby>();
	public List<Span> footnoteReferences = new ArrayList<Span>();
	public List<Span> endnoteReferences = new ArrayList<Span>();
	public List<CustomXmlRangeEnd> customXmlRangeEnds = new ArrayList<CustomXmlRangeEnd>();
	public List<ShapeGroup> shapeGroups = new ArrayList<ShapeGroup>();
	public List<Bookmark> bookmarks = new ArrayList<Bookmark>();
	public List<Holder> lastRenderedPageBreaks = new ArrayList<Holder>();
	private List<ElementNode> children = new LinkedList<ElementNode>();

	/**
	 * Returns an iterator over the private LinkedList in insertion order. Calling remove on it
	 * drops the node from children only, so the typed lists and runProperties keep it.
	 */
	@Override
	public final Iterator iterateChildren() {
		return children.iterator();
	}

	/**
	 * The chain of class tests decides where a node is filed. A node matching several tested
	 * classes lands only under the first one, so the order of branches matters when types are
	 * related.
	 */
	@Override
	public final void addChild(ElementNode n) {

		// every child is kept in order, then also filed by its type and element name
		children.add(n);

		// Example: adding two RunProperties children keeps both in children, but runProperties
		// points to the second.
		if (RunProperties.class.isInstance(n)) {
			this.runProperties = (RunProperties) n;
		} else if (NamedPair.class.isInstance(n)) {
			this.namedPairs.add((NamedPair) n);
		} else if (XmlSpaceTextNode.class.isInstance(n)) {
			// XmlSpaceTextNode, Holder and Span nodes are sorted by element name. A name not listed is
			// kept only in children, and a null name throws a NullPointerException.
			XmlSpaceTextNode tmp = (XmlSpaceTextNode) n;
			if (tmp.tagName.equals("t")) {
				this.texts.add(tmp);
			} else if (tmp.tagName.equals("delText")) {
				this.deletedTexts.add(tmp);
			} else if (tmp.tagName.equals("instrText")) {
				this.instrTexts.add(tmp);
			} else if (tmp.tagName.equals("delInstrText")) {
				this.deletedInstrTexts.add(tmp);
			}
		} else if (RunContainer.class.isInstance(n)) {
			this.runContainers.add((RunContainer) n);
		} else if (Holder.class.isInstance(n)) {
			Holder tmp = (Holder) n;
			if (tmp.tagName.equals("noBreakHyphen")) {
				this.noBreakHyphens.add(tmp);
			} else if (tmp.tagName.equals("softHyphen")) {
				this.softHyphens.add(tmp);
			} else if (tmp.tagName.equals("dayShort")) {
				this.dayShorts.add(tmp);
			} else if (tmp.tagName.equals("monthShort")) {
				this.monthShorts.add(tmp);
			} else if (tmp.tagName.equals("yearShort")) {
				this.yearShorts.add(tmp);
			} else if (tmp.tagName.equals("dayLong")) {
				this.dayLongs.add(tmp);
			} else if (tmp.tagName.equals("monthLong")) {
				this.monthLongs.add(tmp);
			} else if (tmp.tagName.equals("yearLong")) {
				this.yearLongs.add(tmp);
			} else if (tmp.tagName.equals("annotationRef")) {
				this.annotationRefs.add(tmp);
			} else if (tmp.tagName.equals("footnoteRef")) {
				this.footnoteRefs.add(tmp);
			} else if (tmp.tagName.equals("endnoteRef")) {
				this.endnoteRefs.add(tmp);
			} else if (tmp.tagName.equals("separator")) {
				this.separators.add(tmp);
			} else if (tmp.tagName.equals("continuationSeparator")) {
				this.continuationSeparators.add(tmp);
			} else if (tmp.tagName.equals("pgNum")) {
				this.pageNumbers.add(tmp);
			} else if (tmp.tagName.equals("cr")) {
				this.carriageReturns.add(tmp);
			} else if (tmp.tagName.equals("tab")) {
				this.tabs.add(tmp);
			} else if (tmp.tagName.equals("lastRenderedPageBreak")) {
				this.lastRenderedPageBreaks.add(tmp);
			}
		} else if (NamedValue.class.isInstance(n)) {
			this.namedValues.add((NamedValue) n);
		} else if (SectionProperties.class.isInstance(n)) {
			this.sectionProperties.add((SectionProperties) n);
		} else if (FieldChar.class.isInstance(n)) {
			this.fieldChars.add((FieldChar) n);
		} else if (Grid.class.isInstance(n)) {
			this.grids.add((Grid) n);
		} else if (Ruby.class.isInstance(n)) {
			this.rubies.add((Ruby) n);
		} else if (Span.class.isInstance(n)) {
			Span tmp = (Span) n;
			if (tmp.tagName.equals("footnoteReference")) {
				this.footnoteReferences.add(tmp);
			} else if (tmp.tagName.equals("endnoteReference")) {
				this.endnoteReferences.add(tmp);
			}
		} else if (CustomXmlRangeEnd.class.isInstance(n)) {
			this.customXmlRangeEnds.add((CustomXmlRangeEnd) n);
		} else if (ShapeGroup.class.isInstance(n)) {
			this.shapeGroups.add((ShapeGroup) n);
		} else if (Bookmark.class.isInstance(n)) {
			this.bookmarks.add((Bookmark) n);
		}
	}

}
