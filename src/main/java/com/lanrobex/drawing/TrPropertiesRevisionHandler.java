/*
 * Builds a TrProperties node for a row properties element, accepting the same children as
 * TrPropertiesHandler and also the revision children ins, del and trPrChange. Recognised children
 * are parsed by dedicated handlers that call back into this object, and every result is appended
 * to one shared node, which goes to the listener from onEnd. ins and del become
 * CustomXmlRangeStart nodes via RevisionHandler. trPrChange becomes a TrPrChange holding a nested
 * trPr parsed by TrPropertiesHandler, so revisions do not nest further.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TrPropertiesRevisionHandler
        extends
        AbstractElement
        implements NumericPropertyListener, TrHeightListener, TableMeasureListener, TrPrChangeListener, RevisionListener, CnfStyleNodeListener, ValParser.Listener, JcNodeListener {
    /**
     * Given the node from onEnd.
     */
    private TrPropertiesRevisionListener listener;

    /**
     * Created empty in the constructor. Ordinary properties and revision marks are both appended
     * to it, so they share one list in arrival order.
     */
    private TrProperties properties;

    public TrPropertiesRevisionHandler(TrPropertiesRevisionListener listener) {
        super("trPr");

        this.listener = listener;
        this.properties = new TrProperties();
        properties.setName("trPr");
    }

    /**
     * The object is handed over when the element ends, with its children, revision marks
     * included, appended.
     */
    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        // All child elements have closed before this, so every callback has already appended.
        listener.accept(properties);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        // Only delegates; trPr's own attributes are not read.
        super.onStartElement(uri, attributes, context);
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri,
            Attributes attributes) throws XmlParseException {
        String name = resolveName(uri, context);
        if ("cnfStyle".equals(name)) {
            startChild(new CnfStyleHandler(this), context, uri, attributes);
        } else if ("divId".equals(name)) {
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
        } else if ("ins".equals(name)) {
            // ins and del share RevisionHandler. The name string becomes both the element it
            // expects and the node name, so the two marks stay distinguishable among the node's
            // children.
            startChild(new RevisionHandler(this, "ins"), context, uri, attributes);
        } else if ("del".equals(name)) {
            startChild(new RevisionHandler(this, "del"), context, uri, attributes);
        } else if ("trPrChange".equals(name)) {
            // The nested change is reported only at its own end tag, so it arrives here already
            // holding its inner trPr.
            startChild(new TrPrChangeHandler(this), context, uri, attributes);
        } else {
            // unknown elements
            context.skipElement();
        }
    }

    @Override
    public final void accept(CnfStyle value) {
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

    /**
     * Receives the ins and del marks from RevisionHandler, reported at their start tags.
     */
    @Override
    public final void accept(CustomXmlRangeStart revision) {
        properties.addChild(revision);
    }

    /**
     * Receives the TrPrChange after its element ends.
     */
    @Override
    public final void accept(TrPrChange value) {
        properties.addChild(value);
    }



	@Override
	public final void accept(RunProperties child) {
		properties.addChild(child);
	}
}
