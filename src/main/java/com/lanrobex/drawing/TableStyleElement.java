/*
 * Parses one tblStylePr element into a fresh Region. onStartElement reads type and creates the
 * region. The child handlers push paragraph, run, table, row and cell properties into it through
 * this object's listener methods. onEnd passes the region and type to the owning callback;
 * StyleElement is such a callback and maps the type to a table region.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class TableStyleElement extends ContainerHandler implements ParagraphSink, RunPropertiesSink, TablePropsListener, RowPropertiesListener, CellPropertiesListener {
    /**
     * Created in onStartElement. The listener methods use it without a check, so they may run only
     * after the start tag.
     */
    protected Region conditionalFormat;
    String type;
    /**
     * Set only for a non-null callback, yet onEnd dereferences it without a check.
     */
    protected WeakReference owner;

    public TableStyleElement(TableStyleCallback callback, DocxReaderSink writer) {
        super("tblStylePr");
        if (callback != null) {
            this.owner = new WeakReference(callback);
        }
        this.children = new ChildSpec[]{new ChildElement("pPr", new ParagraphPropertiesHandler(this, writer)), new ChildElement("rPr", new RunPropertiesHandler(this, writer)), new ChildElement("tblPr", new TablePropsHandler(this, writer)), new ChildElement("trPr", new TrPrHandler(this)), new ChildElement("tcPr", new TcPrHandler(this, writer))};
    }

    @Override
    public final void applyProps(ParagraphPropertyBag paragraphProps, KeyedPropertyBag props, FrameRef frame) {
        // Only the paragraph properties are used here; the run bag and frame arguments are
        // ignored.
        this.conditionalFormat.applyParagraphProperties(paragraphProps);
    }

    @Override
    public final void accept(KeyedPropertyBag props) {
        this.conditionalFormat.applyRunProperties(props);
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        ((TableStyleCallback) this.owner.get()).onTableStyleProperty(this.conditionalFormat, this.type);
    }

    @Override
    public final void onStartElement(String tagName, Attributes attributes, XmlStreamParser parseContext) throws XmlParseException {
        super.onStartElement(tagName, attributes, parseContext);
        this.type = getAttribute(attributes, "type", parseContext);
        // A new region for each start tag lets one instance be reused for several tblStylePr
        // elements without mixing their properties.
        this.conditionalFormat = new Region();
    }

    @Override
    public final void setProperties(TablePropertyBag props) {
        this.conditionalFormat.applyTableProperties(props);
    }

    @Override
    public final void applyRowProperties(CellBorders props) {
        this.conditionalFormat.applyRowProperties(props);
    }

    @Override
    public final void applyCellProperties(CellProperties props) {
        this.conditionalFormat.applyCellProperties(props);
    }
}
