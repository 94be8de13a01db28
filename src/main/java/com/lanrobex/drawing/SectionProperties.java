package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * type, width, height and orientation are never set by addChild; only child nodes fill the typed
 * fields.
 */
public class SectionProperties extends ElementNode {
	public String dxaOrig;
	public String dyaOrig;


    private List children = new LinkedList();
	public String type;
	public String id;
	public ShapeGroup pageSetup;
	public ImageInfo header;
	public Columns columns;
	public PageMargins margins;
	public RunContainer sectionBreak;
	public SectionPropertiesWrapper columnsWrapper;
	public String width;
	public String height;
	public String orientation;
	public ContentControl headerReference;
	public ContentControl footerReference;
	public FootnotePrModel pageMargins;
	public EndnoteProperties paperSource;
	public TableStyle pageBorders;
	public LineNumbers lineNumbers;
	public PageNumbers pageNumbers;
	public DocGrid docGrid;
	public FootnoteProperties footnoteProperties;
	public PageSize endnoteProperties;
	public TextDirectionNode textDirection;
	public ColumnsNode sectionType;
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
     * Walks all children in insertion order, including any replaced in a slot.
     */
    public final Iterator iterateChildren() { return children.iterator(); }

    /**
     * Each slot keeps the last child of its type; earlier ones remain only in children, and types
     * matching no test are kept only there. The first matching branch wins, and
     * SectionPropertiesWrapper is tested last, so it reaches columnsWrapper only if it matches none
     * of the earlier types.
     */
    public final void addChild(final ElementNode child) {
        children.add(child);
		if(ShapeGroup.class.isInstance(child))
			pageSetup = (ShapeGroup) child;
		else if(ImageInfo.class.isInstance(child))
			header = (ImageInfo) child;
		else if(Columns.class.isInstance(child))
			columns = (Columns) child;
		else if(PageMargins.class.isInstance(child))
			margins = (PageMargins) child;
		else if(RunContainer.class.isInstance(child)) {
			sectionBreak = (RunContainer) child;
			rsid = (RunContainer) child;
		} else if (ContentControl.class.isInstance(child)) {
			// A ContentControl named neither headerReference nor footerReference is kept only in
			// children.
			ContentControl tmp = (ContentControl) child;
			if (tmp.tagName.equals("headerReference")) {
				headerReference = tmp;
			} else if (tmp.tagName.equals("footerReference")) {
				footerReference = tmp;
			}
		} else if (FootnotePrModel.class.isInstance(child)) {
			pageMargins = (FootnotePrModel) child;
		} else if (EndnoteProperties.class.isInstance(child)) {
			paperSource = (EndnoteProperties) child;
		} else if (TableStyle.class.isInstance(child)) {
			pageBorders = (TableStyle) child;
		} else if (LineNumbers.class.isInstance(child)) {
			lineNumbers = (LineNumbers) child;
		} else if (PageNumbers.class.isInstance(child)) {
			pageNumbers = (PageNumbers) child;
		} else if (DocGrid.class.isInstance(child)) {
			docGrid = (DocGrid) child;
		} else if (FootnoteProperties.class.isInstance(child)) {
			footnoteProperties = (FootnoteProperties) child;
		} else if (PageSize.class.isInstance(child)) {
			endnoteProperties = (PageSize) child;
		} else if (TextDirectionNode.class.isInstance(child)) {
			textDirection = (TextDirectionNode) child;
		} else if (ColumnsNode.class.isInstance(child)) {
			sectionType = (ColumnsNode) child;
		} else if (Caption.class.isInstance(child)) {
			// Caption names map as "formProt" to formProtection and "titlePg" to titlePage. The
			// other three match their field names, and unknown names set nothing.
			Caption tmp = (Caption) child;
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
		} else if (TimingNode.class.isInstance(child)) {
			pageSize = (TimingNode) child;
		} else if (VAlign.class.isInstance(child)) {
			vAlign = (VAlign) child;
		} else if (Interval.class.isInstance(child)) {
			printerSettings = (Interval) child;
		} else if (SectionPropertiesWrapper.class.isInstance(child)) {
			columnsWrapper = (SectionPropertiesWrapper) child;
		}
    }
}
