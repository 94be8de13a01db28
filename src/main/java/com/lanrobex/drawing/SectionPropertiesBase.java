/*
 * Gathers the children of one section-properties element into single-valued fields. addChild
 * appends each node to children, then assigns it by runtime type, and Caption nodes are further
 * split by tagName into five fields. A later child of the same type overwrites its field, so the
 * fields show only the last one, while children keeps all of them in arrival order. addChild never
 * sets the string fields type, width, height and orientation.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * This class has the same fields as SectionProperties but no columns. Here a FootnotePrModel child fills
 * headerReference and a EndnoteProperties child fills footerReference.
 */
public class SectionPropertiesBase extends ElementNode {

	private List children = new LinkedList();
	public String type;
	public String width;
	public String height;
	public String orientation;
	public FootnotePrModel headerReference;
	public EndnoteProperties footerReference;
	public TableStyle pageBorders;
	public LineNumbers lineNumbers;
	public PageNumbers pageNumbers;
	public DocGrid docGrid;
	public FootnoteProperties footnoteProperties;
	public PageSize endnoteProperties;
	public TextDirectionNode textDirection;
	public ColumnsNode sectionType;
	public Caption formProtection;
	/**
	 * Set from a TimingNode child; a PageSize child goes to endnoteProperties instead.
	 */
	public TimingNode pageSize;
	public Caption noEndnote;
	public Caption titlePage;
	public VAlign vAlign;
	public Caption bidi;
	public Caption rtlGutter;
	public Interval printerSettings;
	public RunContainer rsid;

	public SectionPropertiesBase() {
		
	}

	public final void addChild(ElementNode node) {
		children.add(node);
		if (FootnotePrModel.class.isInstance(node)) {
			headerReference = (FootnotePrModel) node;
		} else if (EndnoteProperties.class.isInstance(node)) {
			footerReference = (EndnoteProperties) node;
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
		} else if (TextDirectionNode.class.isInstance(node)) {
			textDirection = (TextDirectionNode) node;
		} else if (ColumnsNode.class.isInstance(node)) {
			sectionType = (ColumnsNode) node;
		} else if (Caption.class.isInstance(node)) {
			Caption tmp = (Caption) node;
			// Caption tags are matched exactly: "titlePg" sets titlePage and "formProt" sets
			// formProtection. A Caption with another tag, or a node of any unlisted type, is kept
			// only in children.
			if (tmp.tagName.equals("formProt")) {
				formProtection = tmp;
			} else if (tmp.tagName.equals("noEndnote")) {
				noEndnote = tmp;
			} else if (tmp.tagName.equals("titlePg")) {
				titlePage = tmp;
			} else if (tmp.tagName.equals("bidi")) {
				bidi = tmp;
			} else if (tmp.tagName.equals("rtlGutter")) {
				rtlGutter = tmp;
			}
		} else if (TimingNode.class.isInstance(node)) {
			pageSize = (TimingNode) node;
		} else if (VAlign.class.isInstance(node)) {
			vAlign = (VAlign) node;
		} else if (Interval.class.isInstance(node)) {
			printerSettings = (Interval) node;
		} else if (RunContainer.class.isInstance(node)) {
			// RunContainer is tested last, so a node reaches rsid only when it matches none of the
			// earlier types.
			rsid = (RunContainer) node;
		}
	}

}
