package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Run extends ElementNode {

    private List children = new LinkedList();
	public List texts = new ArrayList();
	public List drawings = new ArrayList();
	public List hyperlinks = new ArrayList();
	public List fieldCodes = new ArrayList();
	public List breaks = new ArrayList();
	public List pictures = new ArrayList();
	public List tables = new ArrayList();
	public List symbols = new ArrayList();
	public List fieldChars = new ArrayList();
	public List sdts = new ArrayList();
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
	public List frames = new ArrayList();
	public List paragraphs = new ArrayList();
	public List sectionBreaks = new ArrayList();
	public ParagraphPropsNode properties;
	public String style;
	public String rsidR;
	public String rsidRPr;
	public String rsidDel;
	public String rsidP;
	public String rsidRDefault;

    public final Iterator iterateChildren() { return children.iterator(); }

    public final void addChild(final ElementNode child) {
        children.add(child);
		// Tested first, so properties never land in a typed list; a second ParagraphPropsNode replaces
		// the first reference, though both stay in children. Other children are filed by the first
		// matching isInstance test, or kept only in children.
		if(ParagraphPropsNode.class.isInstance(child))
			properties = (ParagraphPropsNode) child;
		else if(CustomXmlNode.class.isInstance(child))
			texts.add((CustomXmlNode) child);
		else if(SmartTagNode.class.isInstance(child))
			drawings.add((SmartTagNode) child);
		else if(SdtRun.class.isInstance(child))
			hyperlinks.add((SdtRun) child);
		else if(DirElementNode.class.isInstance(child))
			fieldCodes.add((DirElementNode) child);
		else if(BdoNode.class.isInstance(child))
			breaks.add((BdoNode) child);
		else if(RunElementNode.class.isInstance(child))
			pictures.add((RunElementNode) child);
		else if(FieldEnd.class.isInstance(child))
			tables.add((FieldEnd) child);
		else if(Symbol.class.isInstance(child))
			symbols.add((Symbol) child);
		else if(Break.class.isInstance(child))
			fieldChars.add((Break) child);
		else if(LinkedRange.class.isInstance(child))
			sdts.add((LinkedRange) child);
		else if(RangeEnd.class.isInstance(child))
		{
			// Filed by the name inherited from ElementNode; a null name throws, and an unknown one
			// stays only in children.
			RangeEnd var = (RangeEnd) child;
			if(var.tagName.equals("bookmarkEnd"))
				bookmarkEnds.add(var);
			else if(var.tagName.equals("moveFromRangeEnd"))
				moveFromRangeEnds.add(var);
			else if(var.tagName.equals("moveToRangeEnd"))
				moveToRangeEnds.add(var);
			else if(var.tagName.equals("commentRangeStart"))
				commentRangeStarts.add(var);
			else if(var.tagName.equals("commentRangeEnd"))
				commentRangeEnds.add(var);
		}
		else if(RangeStart.class.isInstance(child))
		{
			RangeStart var = (RangeStart) child;
			if(var.tagName.equals("moveFromRangeStart"))
				moveFromRangeStarts.add(var);
			else if(var.tagName.equals("moveToRangeStart"))
				moveToRangeStarts.add(var);
		}
		else if(CustomXmlRangeStart.class.isInstance(child))
		{
			CustomXmlRangeStart var = (CustomXmlRangeStart) child;
			if(var.tagName.equals("customXmlInsRangeStart"))
				customXmlInsRangeStarts.add(var);
			else if(var.tagName.equals("customXmlDelRangeStart"))
				customXmlDelRangeStarts.add(var);
			else if(var.tagName.equals("customXmlMoveFromRangeStart"))
				customXmlMoveFromRangeStarts.add(var);
			else if(var.tagName.equals("customXmlMoveToRangeStart"))
				customXmlMoveToRangeStarts.add(var);
		}
		else if(CustomXmlRangeEnd.class.isInstance(child))
		{
			CustomXmlRangeEnd var = (CustomXmlRangeEnd) child;
			if(var.tagName.equals("customXmlInsRangeEnd"))
				customXmlInsRangeEnds.add(var);
			else if(var.tagName.equals("customXmlDelRangeEnd"))
				customXmlDelRangeEnds.add(var);
			else if(var.tagName.equals("customXmlMoveFromRangeEnd"))
				customXmlMoveFromRangeEnds.add(var);
			else if(var.tagName.equals("customXmlMoveToRangeEnd"))
				customXmlMoveToRangeEnds.add(var);
		}
		else if(Revision.class.isInstance(child))
		{
			// A null revision name throws on equals; other names stay only in children.
			Revision var = (Revision) child;
			if(var.tagName.equals("ins"))
				insertions.add(var);
			else if(var.tagName.equals("del"))
				deletions.add(var);
			else if(var.tagName.equals("moveFrom"))
				moveFroms.add(var);
			else if(var.tagName.equals("moveTo"))
				moveTos.add(var);
		}
		else if(Annotation.class.isInstance(child))
			annotations.add((Annotation) child);
		else if(ShapeListHolder.class.isInstance(child))
			shapes.add((ShapeListHolder) child);
		else if(BlockContainer.class.isInstance(child))
			frames.add((BlockContainer) child);
		else if(Paragraph.class.isInstance(child))
			paragraphs.add((Paragraph) child);
		else if(RunContainer.class.isInstance(child))
			sectionBreaks.add((RunContainer) child);
    }
}
