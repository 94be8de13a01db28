package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

/**
 * Handler of docDefaults: the run properties of rPrDefault and the paragraph properties of
 * pPrDefault become the document's default properties, on which every style builds.
 */
public final class LatentStylesElement extends ContainerHandler implements RunPropertiesSink, ParagraphSink {

	protected WeakReference writer;

	public LatentStylesElement(DocxReaderSink writer) {
		super("docDefaults");
		this.writer = new WeakReference(writer);
		this.children = new ChildSpec[] {
				new ChildElement("rPrDefault", new WrappedHandler("rPrDefault",
						new RunPropertiesHandler(this, writer))),
				new ChildElement("pPrDefault", new WrappedHandler("pPrDefault",
						new ParagraphPropertiesHandler(this, writer))) };
	}

	@Override
	public final void accept(KeyedPropertyBag properties) {
		((DocxReaderSink) writer.get()).getContext().setDefaultRunProperties(properties);
	}

	@Override
	public final void applyProps(ParagraphPropertyBag properties, KeyedPropertyBag style, FrameRef frame) {
		((DocxReaderSink) writer.get()).getContext().setDefaultParagraphProperties(properties);
	}
}
