/*
 * Parses a textInput element into a Rule. handleStart starts a child handler for type, default2,
 * maxLength or format and skips any other child. Each child reports to one of the three callbacks,
 * which add its model to the Rule. onStartElement reads no attributes.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TextInputHandler extends AbstractElement implements NumericPropertyListener, TypeListener, StringPropertyListener {

    private TextInputListener listener;

    private Rule model;

    public TextInputHandler(TextInputListener listener) {
        super("textInput");

        this.listener = listener;
        this.model = new Rule();
        model.setName("textInput");
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        // The Rule is handed over at the end tag, filled by the addChild calls.
        this.listener.accept(this.model);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attributes) throws XmlParseException {
        // type comes back as a Heading through accept, and maxLength as a ValPropertyNode through
        // addChild. default2 and format both come back as a StyleIdValue through acceptValue, and
        // this class adds both the same way.
        String localName = resolveName(uri, context);
        if ("type".equals(localName)) {
            startChild(new TypeHandler(this), context, uri, attributes);
        } else if ("default2".equals(localName)) {
            startChild(new StringPropertyHandler(this, "default2"), context, uri, attributes);
        } else if ("maxLength".equals(localName)) {
            startChild(new NumericPropertyHandler(this, "maxLength"), context, uri, attributes);
        } else if ("format".equals(localName)) {
            startChild(new StringPropertyHandler(this, "format"), context, uri, attributes);
        } else {
            context.skipElement();
        }
    }

    @Override
    public final void accept(Heading element) {
        model.addChild(element);
    }

    @Override
    public final void acceptValue(StyleIdValue element) {
        model.addChild(element);
    }

    @Override
    public final void addChild(ValPropertyNode element) {
        model.addChild(element);
    }

}
