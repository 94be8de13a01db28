/*
 * Records a tracked change to run properties: id, author and date strings plus one base properties
 * node. A later RunPropertiesChangeBase child replaces the earlier one in the field while children
 * keeps both.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class RunPropertiesChange extends ElementNode {

	public String id;
	public String author;
	public String date;
	public RunPropertiesChangeBase runPropertiesChangeBase;
	private List<ElementNode> children = new LinkedList<ElementNode>();

	@Override
	public final void addChild(ElementNode n) {

		children.add(n);

		if (RunPropertiesChangeBase.class.isInstance(n)) {
			this.runPropertiesChangeBase = (RunPropertiesChangeBase) n;
		}
	}

}
