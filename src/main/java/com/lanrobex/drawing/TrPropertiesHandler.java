/*
 * Builds a TrProperties node for a row properties element. handleStart sends each recognised child
 * to a dedicated handler with this object as its listener. The handler's result returns through
 * accept, addChild or onVal and is appended to the node, and the finished node goes to the
 * listener from onEnd. TrPrChangeHandler nests this handler for the trPr inside a change, while
 * TrPropertiesRevisionHandler recognises the same children plus the revision marks.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TrPropertiesHandler
        extends
        AbstractElement
        implements NumericPropertyListener, TrHeightListener, TableMeasureListener, CnfStyleNodeListener, ValParser.Listener, JcNodeListener {
    /**
     * Given the node from onEnd.
     */
    private TrPropertiesListener listener;

    /**
     * Filled only by the callbacks below; the trPr element's own attributes are not read into it.
     */
    private TrProperties properties;

    public TrPropertiesHandler(TrPropertiesListener listener) {
        super("trPr");

        this.listener = listener;
        this.properties = new TrProperties();
        properties.setName("trPr");
    }

    /**
     * The object is handed over when the element ends, with the child properties appended.
     */
    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        // Every child element has closed before this end tag, so every child callback has already
        // appended and the node is complete here.
        super.onEnd(context);
        listener.accept(properties);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        // Only delegates; no attribute is read from trPr itself.
        super.onStartElement(uri, attributes, context);
    }

    /**
     * Names are matched exactly. The ins, del and trPrChange children are not listed here and are
     * skipped, unlike in TrPropertiesHandler.
     */
    @Override
    public final void handleStart(XmlStreamParser context, String uri,
            Attributes attributes) throws XmlParseException {
        String name = resolveName(uri, context);
        if ("cnfStyle".equals(name)) {
            startChild(new CnfStyleHandler(this), context, uri, attributes);
        } else if ("divId".equals(name)) {
            // divId, gridBefore and gridAfter share NumericPropertyHandler and differ only in the
            // name string; wBefore, wAfter and tblCellSpacing share TableMeasureHandler the same
            // way.
            startChild(new NumericPropertyHandler(this, "divId"), context, uri,
                    attributes);
        } else if ("gridBefore".equals(name)) {
            startChild(new NumericPropertyHandler(this, "gridBefore"), context,
                    uri, attributes);
        } else if ("gridAfter".equals(name)) {
            startChild(new NumericPropertyHandler(this, "gridAfter"), context,
                    uri, attributes);
        } else if ("wBefore".equals(name)) {
            startChild(new TableMeasureHandler(this, "wBefore"), context, uri,
                    attributes);
        } else if ("wAfter".equals(name)) {
            startChild(new TableMeasureHandler(this, "wAfter"), context, uri,
                    attributes);
        } else if ("cantSplit".equals(name)) {
            // cantSplit, tblHeader and hidden share ValParser in the same way.
            startChild(new ValParser(this, "cantSplit"), context, uri, attributes);
        } else if ("trHeight".equals(name)) {
            startChild(new TrHeightHandler(this), context, uri, attributes);
        } else if ("tblHeader".equals(name)) {
            startChild(new ValParser(this, "tblHeader"), context, uri, attributes);
        } else if ("tblCellSpacing".equals(name)) {
            startChild(new TableMeasureHandler(this, "tblCellSpacing"), context,
                    uri, attributes);
        } else if ("jc".equals(name)) {
            startChild(new JcParser(this), context, uri, attributes);
        } else if ("hidden".equals(name)) {
            startChild(new ValParser(this, "hidden"), context, uri, attributes);
        } else {
            // unknown elements
            context.skipElement();
        }
    }

    @Override
    public final void accept(CnfStyle value) {
        // Each callback appends results in the order they arrive, without checking for a value
        // already present, so a repeated child yields two entries.
        properties.addChild(value);
    }

    @Override
    public final void addChild(ValPropertyNode value) {
        properties.addChild(value);
    }

    @Override
    public final void accept(TableMeasure value) {
        properties.addChild(value);
    }

    @Override
    public final void onVal(Caption value) {
        properties.addChild(value);
    }

    public final void accept(TrHeight value) {
        properties.addChild(value);
    }

    @Override
    public final void accept(Justification value) {
        properties.addChild(value);
    }



	@Override
	public final void accept(RunProperties child) {
		properties.addChild(child);
	}
}
