/*
 * Collects the run properties recorded for a tracked change. Each child is kept in arrival order
 * in children, which iterateChildren exposes. Each recognised child is also stored in a single
 * public field chosen by class, and for Caption and Spacing nodes also by element name. Fields are
 * overwritten rather than appended, so when an element repeats, the field shows the last
 * occurrence while children still holds every one. Fields for kinds that never arrive stay null.
 */
package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RunPropertiesChangeBase extends ElementNode {

	public StyleIdValue styleIdValue;
	public RFontsModel fonts;
	/**
	 * The Caption fields are toggles told apart only by element name in addChild; their type alone
	 * does not say which one a node fills.
	 */
	public Caption bold;
	public Caption boldComplexScript;
	public Caption italic;
	public Caption italicComplexScript;
	public Caption caps;
	public Caption smallCaps;
	public Caption strike;
	public Caption doubleStrike;
	public Caption outline;
	public Caption shadow;
	public Caption emboss;
	public Caption imprint;
	public Caption noProof;
	public Caption snapToGrid;
	public Caption vanish;
	public Caption webHidden;
	public FieldInfo fieldInfo;
	public TextFrame textFrame;
	public Underline underline;
	public Spacing kern;
	public TextBox textBox;
	/**
	 * The size and complexScriptSize fields take Spacing nodes named "sz" and "szCs"; kern takes
	 * "kern".
	 */
	public Spacing size;
	public Spacing complexScriptSize;
	public Tabs tabs;
	public ExternalRef externalRef;
	public Picture picture;
	public BorderNode borderLine;
	public ShadingProperties shadingProperties;
	public Source source;
	public StyleSheetEntry styleSheetEntry;
	public Caption rightToLeft;
	public Caption complexScript;
	public Tag tag;
	public Border border;
	public Section section;
	public Caption specVanish;
	public Caption officeMath;
	private List<ElementNode> children = new LinkedList<ElementNode>();

	/**
	 * Iterates the private LinkedList in arrival order, including nodes that filled no field.
	 * Removing through the iterator leaves the fields pointing at the node.
	 */
	@Override
	public final Iterator iterateChildren() {
		return children.iterator();
	}

	@Override
	public final void addChild(ElementNode n) {

		// every child is kept in order, then also filed by its type and element name
		children.add(n);

		// The first class test that matches wins, so a node that is an instance of several tested
		// classes fills only the earliest field.
		if (StyleIdValue.class.isInstance(n)) {
			this.styleIdValue = (StyleIdValue) n;
		} else if (RFontsModel.class.isInstance(n)) {
			this.fonts = (RFontsModel) n;
		} else if (Caption.class.isInstance(n)) {
			// Twenty Caption names are recognised. Any other name is kept only in children, and a
			// null name throws a NullPointerException. Example: a Caption named "dstrike" fills
			// doubleStrike, not strike.
			Caption tmp = (Caption) n;
			if (tmp.tagName.equals("b")) {
				this.bold = tmp;
			} else if (tmp.tagName.equals("bCs")) {
				this.boldComplexScript = tmp;
			} else if (tmp.tagName.equals("i")) {
				this.italic = tmp;
			} else if (tmp.tagName.equals("iCs")) {
				this.italicComplexScript = tmp;
			} else if (tmp.tagName.equals("caps")) {
				this.caps = tmp;
			} else if (tmp.tagName.equals("smallCaps")) {
				this.smallCaps = tmp;
			} else if (tmp.tagName.equals("strike")) {
				this.strike = tmp;
			} else if (tmp.tagName.equals("dstrike")) {
				this.doubleStrike = tmp;
			} else if (tmp.tagName.equals("outline")) {
				this.outline = tmp;
			} else if (tmp.tagName.equals("shadow")) {
				this.shadow = tmp;
			} else if (tmp.tagName.equals("emboss")) {
				this.emboss = tmp;
			} else if (tmp.tagName.equals("imprint")) {
				this.imprint = tmp;
			} else if (tmp.tagName.equals("noProof")) {
				this.noProof = tmp;
			} else if (tmp.tagName.equals("snapToGrid")) {
				this.snapToGrid = tmp;
			} else if (tmp.tagName.equals("vanish")) {
				this.vanish = tmp;
			} else if (tmp.tagName.equals("webHidden")) {
				this.webHidden = tmp;
			} else if (tmp.tagName.equals("rtl")) {
				this.rightToLeft = tmp;
			} else if (tmp.tagName.equals("cs")) {
				this.complexScript = tmp;
			} else if (tmp.tagName.equals("specVanish")) {
				this.specVanish = tmp;
			} else if (tmp.tagName.equals("oMath")) {
				this.officeMath = tmp;
			}
		} else if (FieldInfo.class.isInstance(n)) {
			this.fieldInfo = (FieldInfo) n;
		} else if (TextFrame.class.isInstance(n)) {
			this.textFrame = (TextFrame) n;
		} else if (Underline.class.isInstance(n)) {
			this.underline = (Underline) n;
		} else if (Spacing.class.isInstance(n)) {
			Spacing tmp = (Spacing) n;
			// Example: children "sz" then another "sz" leave both in children while size refers to
			// the second. A Spacing with an unlisted name fills no field.
			if (tmp.tagName.equals("kern")) {
				this.kern = tmp;
			} else if (tmp.tagName.equals("sz")) {
				this.size = tmp;
			} else if (tmp.tagName.equals("szCs")) {
				this.complexScriptSize = tmp;
			}
		} else if (TextBox.class.isInstance(n)) {
			this.textBox = (TextBox) n;
		} else if (Tabs.class.isInstance(n)) {
			this.tabs = (Tabs) n;
		} else if (ExternalRef.class.isInstance(n)) {
			this.externalRef = (ExternalRef) n;
		} else if (Picture.class.isInstance(n)) {
			this.picture = (Picture) n;
		} else if (BorderNode.class.isInstance(n)) {
			this.borderLine = (BorderNode) n;
		} else if (ShadingProperties.class.isInstance(n)) {
			this.shadingProperties = (ShadingProperties) n;
		} else if (Source.class.isInstance(n)) {
			this.source = (Source) n;
		} else if (StyleSheetEntry.class.isInstance(n)) {
			this.styleSheetEntry = (StyleSheetEntry) n;
		} else if (Tag.class.isInstance(n)) {
			this.tag = (Tag) n;
		} else if (Border.class.isInstance(n)) {
			this.border = (Border) n;
		} else if (Section.class.isInstance(n)) {
			this.section = (Section) n;
		}
	}

}
