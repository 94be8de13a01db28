/*
 * Builds a FootnotePrModel from a footnotePr element. handleStart picks a child handler by local
 * name and gives it this object as its listener. Each child reports back through one of the
 * callback methods, which appends the child's model to the FootnotePrModel. The model is passed on
 * only from onEnd, after all children have ended, so the listener sees the full child list.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Container for footnotePr; gathers pos, numFmt, numStart and numRestart children into one FootnotePrModel
 * and skips the rest.
 */
public final class FootnotePrHandler extends AbstractElement implements NumericPropertyListener, PosHandlerListener, NumFmtParser.Listener, NumRestartParser.Listener {

    private FootnotePrListener listener;

    private FootnotePrModel model;

    public FootnotePrHandler(FootnotePrListener listener) {
        super("footnotePr");

        this.listener = listener;
        this.model = new FootnotePrModel();
        model.setName("footnotePr");
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        // FootnotePrModel goes to the listener at the end tag, with its children added.
        this.listener.accept(this.model);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attributes) throws XmlParseException {
        // A new child handler is made for every matching child, so two pos children give two Label
        // callbacks; this class calls addChild for each and merges nothing.
        String localName = resolveName(uri, context);
        if ("pos".equals(localName)) {
            startChild(new PosHandler(this), context, uri, attributes);
        } else if ("numFmt".equals(localName)) {
            startChild(new NumFmtParser(this), context, uri, attributes);
        } else if ("numStart".equals(localName)) {
            startChild(new NumericPropertyHandler(this, "numStart"), context, uri, attributes);
        } else if ("numRestart".equals(localName)) {
            startChild(new NumRestartParser(this), context, uri, attributes);
        } else {
            context.skipElement();
        }
    }

    @Override
    public final void accept(Label element) {
        model.addChild(element);
    }

    @Override
    public final void onNumFmt(Language element) {
        model.addChild(element);
    }

    @Override
    public final void addChild(ValPropertyNode element) {
        model.addChild(element);
    }

    public final void addFlag(Frame element) {
        model.addChild(element);
    }


	@Override
	public final void onNumRestart(NumRestart child) {
		model.addChild(child);
	}
}
