/*
 * Keeps every child in insertion order and also sorts each one into at most one of many public
 * typed lists. The list is chosen by the first matching class check and, for range and Revision
 * children, by tagName. Revision is itself one of the checked classes, so a nested Revision is
 * filed into this object's insertions, deletions, moveFroms or moveTos. The three rsid strings are
 * plain public fields that addChild never touches; callers set and read them directly.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Revision extends ElementNode {
	public String rsidDel;
	public String rsidR;
	public String rsidRPr;
	
	/**
	 * The only list that sees every child, including nulls and unrouted classes; iterateChildren
	 * exposes it.
	 */
	private List children = new LinkedList();
	/**
	 * addChild fills each typed list only with the class named in its cast. For example, bookmarks
	 * takes CustomXmlNode, hyperlinks takes SmartTagNode, symbols takes ElementHolder and fields
	 * takes FieldChar. Nothing keeps these lists in step with children if a caller edits either
	 * side directly, since all are public or reachable through the iterator.
	 */
	public List bookmarks = new ArrayList(); public List hyperlinks = new ArrayList(); public List drawings = new ArrayList(); public List pictures = new ArrayList(); public List shapes = new ArrayList(); public List tables = new ArrayList(); public List sdts = new ArrayList(); public List frames = new ArrayList(); public List fieldCodes = new ArrayList(); public List runs = new ArrayList(); public List bookmarkEnds = new ArrayList(); public List moveFromRangeStarts = new ArrayList(); public List moveFromRangeEnds = new ArrayList(); public List moveToRangeStarts = new ArrayList(); public List moveToRangeEnds = new ArrayList(); public List commentRangeStarts = new ArrayList(); public List commentRangeEnds = new ArrayList(); public List customXmlInsRangeStarts = new ArrayList(); public List customXmlInsRangeEnds = new ArrayList(); public List customXmlDelRangeStarts = new ArrayList(); public List customXmlDelRangeEnds = new ArrayList(); public List customXmlMoveFromRangeStarts = new ArrayList(); public List customXmlMoveFromRangeEnds = new ArrayList(); public List customXmlMoveToRangeStarts = new ArrayList(); public List customXmlMoveToRangeEnds = new ArrayList(); public List insertions = new ArrayList(); public List deletions = new ArrayList(); public List moveFroms = new ArrayList(); public List moveTos = new ArrayList(); public List texts = new ArrayList(); public List breaks = new ArrayList(); public List tabs = new ArrayList(); public List symbols = new ArrayList(); public List footnotes = new ArrayList(); public List endnotes = new ArrayList(); public List comments = new ArrayList(); public List maths = new ArrayList(); public List smartArts = new ArrayList(); public List charts = new ArrayList(); public List oles = new ArrayList(); public List movies = new ArrayList(); public List audios = new ArrayList(); public List videos = new ArrayList(); public List fields = new ArrayList(); public List forms = new ArrayList(); public List checkboxes = new ArrayList(); public List dropdowns = new ArrayList(); public List dates = new ArrayList(); public List pickers = new ArrayList(); public List groups = new ArrayList(); public List hiddens = new ArrayList(); 	public final Iterator iterateChildren() {
		return children.iterator();
	}
	
	/**
	 * Cost grows with the position of the matching check: a Hidden child fails 36 isInstance tests
	 * before the 37th matches.
	 */
	public final void addChild (ElementNode child) {
		// Appending before routing means the child is recorded even if a later tagName comparison
		// throws.
		children.add(child);
		
		// Order matters because the first isInstance match returns. If a later-checked class
		// extends an earlier one, its instances fall into the earlier list.
		if (CustomXmlNode.class.isInstance(child)) { bookmarks.add((CustomXmlNode)child); return; }
if (SmartTagNode.class.isInstance(child)) { hyperlinks.add((SmartTagNode)child); return; }
if (SdtRun.class.isInstance(child)) { drawings.add((SdtRun)child); return; }
if (DirElementNode.class.isInstance(child)) { pictures.add((DirElementNode)child); return; }
if (BdoNode.class.isInstance(child)) { shapes.add((BdoNode)child); return; }
if (RunElementNode.class.isInstance(child)) { tables.add((RunElementNode)child); return; }
if (FieldEnd.class.isInstance(child)) { sdts.add((FieldEnd)child); return; }
if (Symbol.class.isInstance(child)) { frames.add((Symbol)child); return; }
if (Break.class.isInstance(child)) { fieldCodes.add((Break)child); return; }
if (LinkedRange.class.isInstance(child)) { runs.add((LinkedRange)child); return; }
// In each tagged branch, the bare return ends the method. A RangeEnd whose tag is none of the five
// strings is never tested against the later class checks, even if it also extends one of those
// classes.
if (RangeEnd.class.isInstance(child)) { RangeEnd elem = (RangeEnd)child;
                        if (elem.tagName.equals("bookmarkEnd")) { bookmarkEnds.add(elem); return; }
if (elem.tagName.equals("moveFromRangeEnd")) { moveFromRangeEnds.add(elem); return; }
if (elem.tagName.equals("moveToRangeEnd")) { moveToRangeEnds.add(elem); return; }
// commentRangeStarts is filled from RangeEnd children carrying this tag. A RangeStart with the
// same tag is not added to it.
if (elem.tagName.equals("commentRangeStart")) { commentRangeStarts.add(elem); return; }
if (elem.tagName.equals("commentRangeEnd")) { commentRangeEnds.add(elem); return; } return; }
if (RangeStart.class.isInstance(child)) { RangeStart elem = (RangeStart)child;
                        if (elem.tagName.equals("moveFromRangeStart")) { moveFromRangeStarts.add(elem); return; }
if (elem.tagName.equals("moveToRangeStart")) { moveToRangeStarts.add(elem); return; } return; }
if (CustomXmlRangeStart.class.isInstance(child)) { CustomXmlRangeStart elem = (CustomXmlRangeStart)child;
                        if (elem.tagName.equals("customXmlInsRangeStart")) { customXmlInsRangeStarts.add(elem); return; }
if (elem.tagName.equals("customXmlDelRangeStart")) { customXmlDelRangeStarts.add(elem); return; }
if (elem.tagName.equals("customXmlMoveFromRangeStart")) { customXmlMoveFromRangeStarts.add(elem); return; }
if (elem.tagName.equals("customXmlMoveToRangeStart")) { customXmlMoveToRangeStarts.add(elem); return; } return; }
if (CustomXmlRangeEnd.class.isInstance(child)) { CustomXmlRangeEnd elem = (CustomXmlRangeEnd)child;
                        if (elem.tagName.equals("customXmlInsRangeEnd")) { customXmlInsRangeEnds.add(elem); return; }
if (elem.tagName.equals("customXmlDelRangeEnd")) { customXmlDelRangeEnds.add(elem); return; }
if (elem.tagName.equals("customXmlMoveFromRangeEnd")) { customXmlMoveFromRangeEnds.add(elem); return; }
if (elem.tagName.equals("customXmlMoveToRangeEnd")) { customXmlMoveToRangeEnds.add(elem); return; } return; }
// A nested Revision is filed by its own tagName. For example, a child tagged "del" ends up in
// deletions and in children, and one tagged "moveTo" goes to moveTos.
if (Revision.class.isInstance(child)) { Revision elem = (Revision)child;
                        if (elem.tagName.equals("ins")) { insertions.add(elem); return; }
if (elem.tagName.equals("del")) { deletions.add(elem); return; }
if (elem.tagName.equals("moveFrom")) { moveFroms.add(elem); return; }
if (elem.tagName.equals("moveTo")) { moveTos.add(elem); return; } return; }
if (Annotation.class.isInstance(child)) { texts.add((Annotation)child); return; }
if (ShapeListHolder.class.isInstance(child)) { breaks.add((ShapeListHolder)child); return; }
if (Tab.class.isInstance(child)) { tabs.add((Tab)child); return; }
// ElementHolder children fill symbols, whereas Symbol children were already taken above into
// frames.
if (ElementHolder.class.isInstance(child)) { symbols.add((ElementHolder)child); return; }
if (Footnote.class.isInstance(child)) { footnotes.add((Footnote)child); return; }
if (Endnote.class.isInstance(child)) { endnotes.add((Endnote)child); return; }
if (Comment.class.isInstance(child)) { comments.add((Comment)child); return; }
if (OMath.class.isInstance(child)) { maths.add((OMath)child); return; }
if (SmartArt.class.isInstance(child)) { smartArts.add((SmartArt)child); return; }
if (Chart.class.isInstance(child)) { charts.add((Chart)child); return; }
if (Ole.class.isInstance(child)) { oles.add((Ole)child); return; }
if (Movie.class.isInstance(child)) { movies.add((Movie)child); return; }
if (Audio.class.isInstance(child)) { audios.add((Audio)child); return; }
if (Video.class.isInstance(child)) { videos.add((Video)child); return; }
// FieldChar children go to fields, separate from the Break children collected in fieldCodes above.
if (FieldChar.class.isInstance(child)) { fields.add((FieldChar)child); return; }
if (Form.class.isInstance(child)) { forms.add((Form)child); return; }
if (Checkbox.class.isInstance(child)) { checkboxes.add((Checkbox)child); return; }
if (Dropdown.class.isInstance(child)) { dropdowns.add((Dropdown)child); return; }
if (DatePicker.class.isInstance(child)) { dates.add((DatePicker)child); return; }
if (Picker.class.isInstance(child)) { pickers.add((Picker)child); return; }
if (Group.class.isInstance(child)) { groups.add((Group)child); return; }
// This is the last check; a child of any other class stays only in children.
if (Hidden.class.isInstance(child)) { hiddens.add((Hidden)child); return; } 	}

}
