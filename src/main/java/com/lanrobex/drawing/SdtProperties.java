/*
 * Gathers the property children of a structured document tag into named fields. addChild appends
 * each node to children, then picks a field by runtime type. StyleIdValue, ValPropertyNode,
 * Caption, Holder and DocPartReference nodes are further sorted by tagName. Each field holds one
 * node, so a later child with the same type and tag replaces the earlier one, while children keeps
 * both.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class SdtProperties extends ElementNode {

	private List children = new LinkedList();
	public RunProperties binding;
	public StyleIdValue alias;
	public StyleIdValue tag;
	public ValPropertyNode id;
	public LockNode appearance;
	public SdtColor color;
	public Caption temporary;
	public Caption showingPlaceholder;
	public DataBindingNode dataBinding;
	public ValPropertyNode label;
	public NamedRangeList lock;
	public Holder equation;
	public StyleSheet placeholder;
	public StructuredTagContent structuredTagContent;
	public DocPartReference docPartObject;
	public DocPartReference docPartList;
	/**
	 * Filled by an SdtBlockList child, whereas a Holder tagged "citation" fills citationRef;
	 * different node types set the two fields.
	 */
	public SdtBlockList citation;
	public Holder picture;
	public Holder richText;
	public SdtEndPr sdtWriting;
	public Holder citationRef;
	public Holder group;
	public Holder bibliography;

	public SdtProperties() {
		
	}

	/**
	 * Example: a Caption tagged "showingPlcHdr" sets showingPlaceholder and one tagged "temporary"
	 * sets temporary. A Caption with any other tag is kept only in children.
	 */
	public final void addChild(ElementNode node) {
		children.add(node);
		if (RunProperties.class.isInstance(node)) {
			binding = (RunProperties) node;
		} else if (StyleIdValue.class.isInstance(node)) {
			StyleIdValue tmp = (StyleIdValue) node;
			if (tmp.tagName.equals("alias")) {
				alias = tmp;
			} else if (tmp.tagName.equals("tag")) {
				tag = tmp;
			}
		} else if (ValPropertyNode.class.isInstance(node)) {
			ValPropertyNode tmp = (ValPropertyNode) node;
			if (tmp.tagName.equals("id")) {
				id = tmp;
			} else if (tmp.tagName.equals("label")) {
				label = tmp;
			}
		} else if (LockNode.class.isInstance(node)) {
			appearance = (LockNode) node;
		} else if (SdtColor.class.isInstance(node)) {
			color = (SdtColor) node;
		} else if (Caption.class.isInstance(node)) {
			Caption tmp = (Caption) node;
			if (tmp.tagName.equals("temporary")) {
				temporary = tmp;
			} else if (tmp.tagName.equals("showingPlcHdr")) {
				showingPlaceholder = tmp;
			}
		} else if (DataBindingNode.class.isInstance(node)) {
			dataBinding = (DataBindingNode) node;
		} else if (NamedRangeList.class.isInstance(node)) {
			lock = (NamedRangeList) node;
		} else if (Holder.class.isInstance(node)) {
			// Six Holder tags are recognised, and the tag "citation" lands in citationRef, not in
			// citation. A null tagName throws NullPointerException after the node is already in
			// children.
			Holder tmp = (Holder) node;
			if (tmp.tagName.equals("equation")) {
				equation = tmp;
			} else if (tmp.tagName.equals("picture")) {
				picture = tmp;
			} else if (tmp.tagName.equals("richText")) {
				richText = tmp;
			} else if (tmp.tagName.equals("citation")) {
				citationRef = tmp;
			} else if (tmp.tagName.equals("group")) {
				group = tmp;
			} else if (tmp.tagName.equals("bibliography")) {
				bibliography = tmp;
			}
		} else if (StyleSheet.class.isInstance(node)) {
			placeholder = (StyleSheet) node;
		} else if (StructuredTagContent.class.isInstance(node)) {
			structuredTagContent = (StructuredTagContent) node;
		} else if (DocPartReference.class.isInstance(node)) {
			DocPartReference tmp = (DocPartReference) node;
			// Two DocPartReference nodes, tagged "docPartObj" and "docPartList", can coexist
			// because they fill different fields.
			if (tmp.tagName.equals("docPartObj")) {
				docPartObject = tmp;
			} else if (tmp.tagName.equals("docPartList")) {
				docPartList = tmp;
			}
		} else if (SdtBlockList.class.isInstance(node)) {
			citation = (SdtBlockList) node;
		} else if (SdtEndPr.class.isInstance(node)) {
			sdtWriting = (SdtEndPr) node;
		}
	}

}
