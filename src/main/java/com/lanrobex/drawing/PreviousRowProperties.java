/*
 * Files row property children into lists, one list per type or tag, so repeated children of a kind
 * accumulate rather than replace each other. addChild appends to children first, then to at most
 * one list chosen by the first matching instanceof test and, for ValPropertyNode, TableMeasure and
 * Caption, by tagName.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PreviousRowProperties extends ElementNode {

	private List children = new LinkedList();
	
	public final void addChild(ElementNode child) {
		children.add(child);
		if (RunPropertiesDef.class.isInstance(child)) {
			runProperties.add(child);
		}
		else if (ValPropertyNode.class.isInstance(child)) {
			// A ValPropertyNode whose tagName is not divId, gridBefore or gridAfter is held only
			// in children.
			ValPropertyNode property2 = (ValPropertyNode) child;
			if (property2.tagName.equals("divId")) {
				divIds.add(property2);
			}
			else if (property2.tagName.equals("gridBefore")) {
				gridBefores.add(property2);
			}
			else if (property2.tagName.equals("gridAfter")) {
				gridAfters.add(property2);
			}
		}
		else if (TableMeasure.class.isInstance(child)) {
			TableMeasure tableWidthSpec = (TableMeasure) child;
			if (tableWidthSpec.tagName.equals("wBefore")) {
				wBefores.add(tableWidthSpec);
			}
			else if (tableWidthSpec.tagName.equals("wAfter")) {
				wAfters.add(tableWidthSpec);
			}
			else if (tableWidthSpec.tagName.equals("tblCellSpacing")) {
				tblCellSpacings.add(tableWidthSpec);
			}
		}
		else if (Caption.class.isInstance(child)) {
			Caption caption = (Caption) child;
			if (caption.tagName.equals("cantSplit")) {
				cantSplits.add(caption);
			}
			else if (caption.tagName.equals("tblHeader")) {
				tblHeaders.add(caption);
			}
			else if (caption.tagName.equals("hidden")) {
				hiddens.add(caption);
			}
		}
		else if (RunProperties.class.isInstance(child)) {
			cnfStyles.add(child);
		}
		else if (Justification.class.isInstance(child)) {
			trSpecs.add(child);
		}
	}
	
	/**
	 * Lists fill in add order and hold the same node more than once if it is added again.
	 */
	public List runProperties = new ArrayList();
	
	public List divIds = new ArrayList();
	
	public List gridBefores = new ArrayList();
	
	public List gridAfters = new ArrayList();
	
	public List wBefores = new ArrayList();
	
	public List wAfters = new ArrayList();
	
	public List cantSplits = new ArrayList();
	
	public List cnfStyles = new ArrayList();
	
	public List tblHeaders = new ArrayList();
	
	public List tblCellSpacings = new ArrayList();
	
	public List trSpecs = new ArrayList();
	
	public List hiddens = new ArrayList();
}
