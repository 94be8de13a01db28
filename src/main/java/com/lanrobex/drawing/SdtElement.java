package com.lanrobex.drawing;

/**
 * Content holder - a structured document tag. Only its sdtContent child is
 * handled.
 */
public final class SdtElement extends ContainerHandler {
	public SdtElement(DocxReaderSink owner) {
		super("sdt");
		this.children = new ChildSpec[] { new ChildElement("sdtContent",
				new SdtContentHandler(owner)) };
	}
}
