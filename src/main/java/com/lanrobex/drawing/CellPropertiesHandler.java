/*
 * Gathers the children of a tcPr element into a single CellPropertiesNode. handleStart receives
 * each child's opening tag, builds a dedicated handler for the kinds it recognises and starts that
 * handler with this object as its listener. The finished value comes back through one of the
 * accept, addChild or onVal callbacks, and each callback appends it to the shared node.
 * Unrecognised children add nothing. onEnd passes the completed node to the listener supplied at
 * construction.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Builds one CellPropertiesNode for a tcPr element. Each recognised child element is parsed by its own
 * handler, and the result is appended here in the order the children arrive.
 */
public final class CellPropertiesHandler
        extends
        AbstractElement
        implements CellMergeListener, NumericPropertyListener, HMergeListener, HeadersListener, ShadingListener, TableMeasureListener, BordersListener, TcMarListener, TextDirectionListener, RevisionListener, VMergeListener, VAlignListener, CnfStyleNodeListener, ValParser.Listener {
    /**
     * Given the node from onEnd.
     */
    private CellPropertiesNodeListener listener;

    /**
     * Created empty in the constructor and filled only by the callbacks below. There is one node
     * per handler, so each tcPr element needs a fresh handler.
     */
    private CellPropertiesNode properties;

    /**
     * The node is named tcPr, the same name passed to the superclass for this element.
     */
    public CellPropertiesHandler(CellPropertiesNodeListener listener) {
        super("tcPr");
        this.listener = listener;
        this.properties = new CellPropertiesNode();
        properties.setName("tcPr");
    }

    /**
     * The object is handed over when the element ends, with every child appended.
     */
    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        // Every child element has closed before this end tag, so all child callbacks have already
        // appended by the time the listener runs.
        super.onEnd(context);
        listener.accept(properties);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        // Only delegates; no attribute of the tcPr element itself is read.
        super.onStartElement(uri, attributes, context);
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri,
            Attributes attributes) throws XmlParseException {
        // The branches below compare against the name that resolveName returns for this child.
        String name = resolveName(uri, context);
        if ("cnfStyle".equals(name)) {
            // Each branch builds a new child handler with this object as its listener, so one
            // handler serves one child element and its result returns through a callback below.
            startChild(new CnfStyleHandler(this), context, uri, attributes);
        } else if ("tcW".endsWith(name)) {
            startChild(new TableMeasureHandler(this, "tcW"), context, uri,
                    attributes);
        } else if ("gridSpan".endsWith(name)) {
            startChild(new NumericPropertyHandler(this, "gridSpan"), context, uri,
                    attributes);
        } else if ("hMerge".endsWith(name)) {
            startChild(new HMergeHandler(this), context, uri, attributes);
        } else if ("vMerge".endsWith(name)) {
            startChild(new VMergeHandler(this), context, uri, attributes);
        } else if ("tcBorders".endsWith(name)) {
            startChild(new BordersHandler(this), context, uri, attributes);
        } else if ("shd".endsWith(name)) {
            startChild(new ShadingParser(this), context, uri, attributes);
        } else if ("noWrap".endsWith(name)) {
            // noWrap, tcFitText and hideMark share ValParser and are told apart only by the name
            // string.
            startChild(new ValParser(this, "noWrap"), context, uri, attributes);
        } else if ("tcMar".endsWith(name)) {
            startChild(new TcMarHandler(this), context, uri, attributes);
        } else if ("textDirection".endsWith(name)) {
            startChild(new TextDirectionHandler(this), context, uri, attributes);
        } else if ("tcFitText".endsWith(name)) {
            startChild(new ValParser(this, "tcFitText"), context, uri, attributes);
        } else if ("vAlign".endsWith(name)) {
            startChild(new VAlignHandler(this), context, uri, attributes);
        } else if ("hideMark".endsWith(name)) {
            startChild(new ValParser(this, "hideMark"), context, uri, attributes);
        } else if ("headers".endsWith(name)) {
            startChild(new HeadersHandler(this), context, uri, attributes);
        } else if ("cellIns".endsWith(name)) {
            // cellIns and cellDel share RevisionHandler, which reads id, author and date at the
            // start tag and reports a CustomXmlRangeStart named cellIns or cellDel to
            // accept(CustomXmlRangeStart) below.
            startChild(new RevisionHandler(this, "cellIns"), context, uri,
                    attributes);
        } else if ("cellDel".endsWith(name)) {
            startChild(new RevisionHandler(this, "cellDel"), context, uri,
                    attributes);
        } else if ("cellMerge".endsWith(name)) {
            startChild(new CellMergeHandler(this), context, uri, attributes);
        } else {
            // unknown elements
            context.skipElement();
        }
    }

    /**
     * Each callback appends its value as received. No check for an existing entry is made here, so
     * a repeated child gives two entries.
     */
    @Override
    public final void accept(CnfStyle value) {
        properties.addChild(value);
    }

    @Override
    public final void accept(TableMeasure value) {
        properties.addChild(value);
    }

    @Override
    public final void addChild(ValPropertyNode value) {
        properties.addChild(value);
    }

    @Override
    public final void accept(Note value) {
        properties.addChild(value);
    }

    @Override
    public final void accept(ComponentTable table) {
        properties.addChild(table);
    }

    @Override
    public final void accept(FitText value) {
        properties.addChild(value);
    }

    @Override
    public final void accept(ShadingProperties value) {
        properties.addChild(value);
    }

    @Override
    public final void onVal(Caption value) {
        properties.addChild(value);
    }

    @Override
    public final void accept(HideMark value) {
        properties.addChild(value);
    }

    @Override
    public final void accept(TextDirectionNode value) {
        properties.addChild(value);
    }

    @Override
    public final void accept(DrawingContainer value) {
        properties.addChild(value);
    }

    /**
     * Receives the cellIns and cellDel marks from RevisionHandler.
     */
    @Override
    public final void accept(CustomXmlRangeStart revision) {
        properties.addChild(revision);
    }

    @Override
    public final void accept(RevisionInfo value) {
        properties.addChild(value);
    }

    public final void accept(TimingNode value) {
        properties.addChild(value);
    }


	@Override
	public final void accept(VAlign child) {
		properties.addChild(child);
	}
}
