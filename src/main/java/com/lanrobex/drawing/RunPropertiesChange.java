package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class RunPropertiesChange extends Element2 {

	public String id;
	public String author;
	public String date;
	public RunPropertiesChangeBase runPropertiesChangeBase;
	private List<Element2> children = new LinkedList<Element2>();

	@Override
	public final void addChild(Element2 n) {

		children.add(n);

		// Only this type is filed. A repeated one overwrites the field, and all of them stay in
		// children.
		if (RunPropertiesChangeBase.class.isInstance(n)) {
			this.runPropertiesChangeBase = (RunPropertiesChangeBase) n;
		}
	}

}
