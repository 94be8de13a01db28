/*
 * Parses tblPr with all of TableExPropsHandler's children plus tblStyle and bidiVisual. Style ids
 * are resolved to an index through the writer, and an unknown id (index -1) leaves key 0 unset.
 */
package com.lanrobex.drawing;

public final class TablePropsHandler extends TableExPropsHandler implements TableStyleListener {

	public TablePropsHandler(TablePropsListener handler,DocxReaderSink inContext) {
		super("tblPr",handler,inContext);
		
		// The two extra children go in slots 0 and 1, and the inherited children are copied after
		// them.
		ChildSpec[] list = new ChildSpec[children.length+2];	
		list[0] = new ChildElement("tblStyle", new TableStyleHandler(this));
		list[1] = new ChildElement("bidiVisual", new BooleanElement("bidiVisual",new BidiVisualListener(this)));
		System.arraycopy(children, 0, list, 2, children.length);
		children = list;
	}

	@Override
	public final void setStyleId(String script) {
		int styleIndex = ((DocxReaderSink)context.get()).indexOfStyle(script);
		if(styleIndex!=-1)
			props.setProperty(0, IntProperty.valueOf(styleIndex));
	}
}
