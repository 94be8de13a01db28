/*
 * Uses the same list-filing rules as PreviousRowProperties, plus three single slots:
 * CustomXmlRangeStart children tagged ins or del set insRevision or delRevision, and a
 * RowPropertiesChange child sets rowPropertiesChange, each replacing any earlier value. That
 * change node in turn holds a PreviousRowProperties, reached as
 * rowPropertiesChange.previousProperties. childIterator exposes all children in arrival order.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RowProperties extends ElementNode {

	private List children = new LinkedList();
	
	/**
	 * The iterator walks the live internal list; adding a child while iterating makes its
	 * following next() throw ConcurrentModificationException.
	 */
	public final Iterator childIterator() {
		return children.iterator();
	}
	
	/**
	 * Only the first matching type test runs; a child whose tagName matches no listed value in its
	 * branch is kept only in children.
	 */
	public final void addChild(ElementNode child) {
		children.add(child);
		if (RunPropertiesDef.class.isInstance(child)) {
			runProperties.add(child);
		}
		else if (ValPropertyNode.class.isInstance(child)) {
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
		else if (CustomXmlRangeStart.class.isInstance(child)) {
			// The tags tested here are ins and del, unlike cellIns and cellDel in the cell
			// property classes.
			CustomXmlRangeStart customXmlRangeStart = (CustomXmlRangeStart) child;
			if (customXmlRangeStart.tagName.equals("ins")) {
				insRevision = customXmlRangeStart;
			}
			else if (customXmlRangeStart.tagName.equals("del")) {
				delRevision = customXmlRangeStart;
			}
		}
		else if (RowPropertiesChange.class.isInstance(child)) {
			rowPropertiesChange = (RowPropertiesChange) child;
		}
	}
	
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
	
	public CustomXmlRangeStart insRevision;
	
	public CustomXmlRangeStart delRevision;
	
	public RowPropertiesChange rowPropertiesChange;
}
