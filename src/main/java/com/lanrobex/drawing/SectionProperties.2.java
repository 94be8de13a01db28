package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * type, width, height and orientation are never set by addChild; only child nodes fill the typed
 * fields.
 */
public class SectionProperties extends Element2 {

	private List children = new LinkedList();
	public SectionPropertiesWrapper columns;
	public String type;
	public String width;
	public String height;
	public String orientation;
	public ContentControl headerReference;
	public ContentControl footerReference;
	public Box2 pageMargins;
	public Picture2 paperSource;
	public TableStyle pageBorders;
	public LineNumbers lineNumbers;
	public PageNumbers pageNumbers;
	public DocGrid docGrid;
	public FootnoteProperties footnoteProperties;
	public PageSize endnoteProperties;
	public TextDirection textDirection;
	public TableGrid3 sectionType;
	public Caption formProtection;
	public TimingNode pageSize;
	public Caption noEndnote;
	public Caption titlePage;
	public VAlign vAlign;
	public Caption bidi;
	public Caption rtlGutter;
	public Interval printerSettings;
	public RunContainer rsid;

	public SectionProperties() {
		
	}

	/**
	 * A later child of the same type replaces an earlier one. The first matching branch wins, and
	 * SectionPropertiesWrapper is tested last, so it reaches columns only if it matches none of
	 * the earlier types.
	 */
	public final void addChild(Element2 node) {
		children.add(node);
		if (ContentControl.class.isInstance(node)) {
			// A ContentControl named neither headerReference nor footerReference is kept only in
			// children.
			ContentControl tmp = (ContentControl) node;
			if (tmp.name.equals("headerReference")) {
				headerReference = tmp;
			} else if (tmp.name.equals("footerReference")) {
				footerReference = tmp;
			}
		} else if (Box2.class.isInstance(node)) {
			pageMargins = (Box2) node;
		} else if (Picture2.class.isInstance(node)) {
			paperSource = (Picture2) node;
		} else if (TableStyle.class.isInstance(node)) {
			pageBorders = (TableStyle) node;
		} else if (LineNumbers.class.isInstance(node)) {
			lineNumbers = (LineNumbers) node;
		} else if (PageNumbers.class.isInstance(node)) {
			pageNumbers = (PageNumbers) node;
		} else if (DocGrid.class.isInstance(node)) {
			docGrid = (DocGrid) node;
		} else if (FootnoteProperties.class.isInstance(node)) {
			footnoteProperties = (FootnoteProperties) node;
		} else if (PageSize.class.isInstance(node)) {
			endnoteProperties = (PageSize) node;
		} else if (TextDirection.class.isInstance(node)) {
			textDirection = (TextDirection) node;
		} else if (TableGrid3.class.isInstance(node)) {
			sectionType = (TableGrid3) node;
		} else if (Caption.class.isInstance(node)) {
			// Caption names map as "formProt" to formProtection and "titlePg" to titlePage. The
			// other three match their field names, and unknown names set nothing.
			Caption tmp = (Caption) node;
			if (tmp.name.equals("formProt")) {
				formProtection = tmp;
			} else if (tmp.name.equals("noEndnote")) {
				noEndnote = tmp;
			} else if (tmp.name.equals("titlePg")) {
				titlePage = tmp;
			} else if (tmp.name.equals("bidi")) {
				bidi = tmp;
			} else if (tmp.name.equals("rtlGutter")) {
				rtlGutter = tmp;
			}
		} else if (TimingNode.class.isInstance(node)) {
			pageSize = (TimingNode) node;
		} else if (VAlign.class.isInstance(node)) {
			vAlign = (VAlign) node;
		} else if (Interval.class.isInstance(node)) {
			printerSettings = (Interval) node;
		} else if (RunContainer.class.isInstance(node)) {
			rsid = (RunContainer) node;
		} else if (SectionPropertiesWrapper.class.isInstance(node)) {
			columns = (SectionPropertiesWrapper) node;
		}
	}

}
