/*
 * Stores one node per tested child type in single fields, with a later child of a type replacing
 * the earlier one. addChild records every child in children, then walks an instanceof chain ending
 * with the PropertiesChange test; the field that sets, propertiesChange, leads to a
 * PreviousCellProperties node filed by the same rules. childIterator gives back all children in
 * arrival order.
 */
package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TcPrNode extends ElementNode {

	private List children = new LinkedList();
	
	/**
	 * Iterator over the internal list; removing through it leaves the removed child in whichever
	 * field addChild set.
	 */
	public final Iterator childIterator() {
		return children.iterator();
	}
	
	public final void addChild(ElementNode child) {
		children.add(child);
		if (RunPropertiesDef.class.isInstance(child)) {
			runProperties = (RunPropertiesDef) child;
		}
		else if (TableMeasure.class.isInstance(child)) {
			widthSpec = (TableMeasure) child;
		}
		else if (ValPropertyNode.class.isInstance(child)) {
			gridSpan = (ValPropertyNode) child;
		}
		else if (Note.class.isInstance(child)) {
			vMerge = (Note) child;
		}
		else if (ComponentTable.class.isInstance(child)) {
			textDirection = (ComponentTable) child;
		}
		else if (TcBordersNode.class.isInstance(child)) {
			tableBorders = (TcBordersNode) child;
		}
		else if (ShadingProperties.class.isInstance(child)) {
			shading = (ShadingProperties) child;
		}
		else if (Caption.class.isInstance(child)) {
			// Caption children are told apart only by tagName: a Caption tagged hideMark sets
			// hideMark, and one tagged anything else sets no field.
			Caption caption = (Caption) child;
			if (caption.tagName.equals("noWrap")) {
				noWrap = caption;
			}
			else if (caption.tagName.equals("tcFitText")) {
				tcFitText = caption;
			}
			else if (caption.tagName.equals("hideMark")) {
				hideMark = caption;
			}
		}
		else if (TcMarNode.class.isInstance(child)) {
			cellBorders = (TcMarNode) child;
		}		
		else if (ShadingProperties2.class.isInstance(child)) {
			vAlign = (ShadingProperties2) child;
		}		
		else if (TimingNode.class.isInstance(child)) {
			margins = (TimingNode) child;
		}
		else if (DrawingContainer.class.isInstance(child)) {
			hMerge = (DrawingContainer) child;
		}
		else if (CustomXmlRangeStart.class.isInstance(child)) {
			CustomXmlRangeStart customXmlRangeStart = (CustomXmlRangeStart) child;
			if (customXmlRangeStart.tagName.equals("cellIns")) {
				cellIns = customXmlRangeStart;
			}
			else if (customXmlRangeStart.tagName.equals("cellDel")) {
				cellDel = customXmlRangeStart;
			}
		}
		else if (RevisionInfo.class.isInstance(child)) {
			cnfStyle = (RevisionInfo) child;
		}
		else if (PropertiesChange.class.isInstance(child)) {
			propertiesChange = (PropertiesChange) child;
		}
	}
	
	public TcMarNode cellBorders;
	
	public TcBordersNode tableBorders;
	
	public ShadingProperties shading;
	
	public TimingNode margins;
	
	public ValPropertyNode gridSpan;
	
	public Note vMerge;
	
	public DrawingContainer hMerge;
	
	public ComponentTable textDirection;
	
	public Caption tcFitText;
	
	public ShadingProperties2 vAlign;
	
	public Caption hideMark;
	
	public CustomXmlRangeStart cellIns;
	
	public CustomXmlRangeStart cellDel;
	
	public RevisionInfo cnfStyle;
	
	public TableMeasure widthSpec;
	
	public Caption noWrap;
	
	public RunPropertiesDef runProperties;
	
	public PropertiesChange propertiesChange;
}
