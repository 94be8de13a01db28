/*
 * Holds at most one node of each tested child type, each in its own field rather than a list.
 * addChild appends every child to children, then stores it in the one field its type selects, so a
 * second child of the same type replaces the first in that field while both remain in children.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Uses the same filing rules as TcPrNode, except that a PropertiesChange child matches no
 * branch. Keep the two classes in step when adding a branch.
 */
public class PreviousCellProperties extends ElementNode {

	private List children = new LinkedList();
	
	/**
	 * The instanceof chain stops at the first match, so branch order decides where a child of
	 * several tested types goes. Caption and CustomXmlRangeStart children are further split by
	 * tagName, which must be non-null; one whose tag is none of the listed values sets no field.
	 */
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
			// Example: adding two Caption children tagged noWrap leaves the second in noWrap and
			// both in children.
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
	}
	
	/**
	 * Each field stays null until a matching child is added.
	 */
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
}
