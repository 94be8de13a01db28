/*
 * Builds a Properties from an ffData element. handleStart maps each known child to a parser that
 * is given this object as sink, and every callback appends what it receives to the one Properties,
 * which onEnd passes to the listener after the closing tag. checkBox and ddList are composite:
 * CheckBoxElement and DdListElement fill their own Control and DdListNode and report them here
 * through onCheckBox and onDdList when they end. Their contents therefore sit one level down
 * rather than directly in this Properties.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class FfDataElement extends AbstractElement
        implements NumericPropertyListener, CheckBoxListener, DdListListener, HelpTextListener, NameListener, StatusTextListener, TextInputListener, MacroListener, ValParser.Listener, TabIndexListener {
    private FfDataListener listener;
    private Properties ffData;

    public FfDataElement(FfDataListener listener) {
        super("ffData");
        this.listener = listener;
        this.ffData = new Properties();
        this.ffData.setName("ffData");
    }

    @Override
    protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
        super.onEnd(parser);
        // The listener gets the Properties at the end tag, with every child result appended.
        this.listener.onFfData(this.ffData);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

    }

    @Override
    public final void handleStart(XmlStreamParser parser, String uri, Attributes attributes) throws XmlParseException {
        // Matching is on the exact local name. Anything unknown, including a misspelled child, is
        // skipped and leaves no trace in the Properties.
        final String localname = resolveName(uri, parser);
        if ("name".equals(localname)) {
            startChild(new NameElement(this), parser, uri, attributes);
        } else if ("label".equals(localname)) {
            startChild(new NumericPropertyHandler(this, "label"), parser, uri, attributes);
        } else if ("tabIndex".equals(localname)) {
            startChild(new TabIndexHandler(this, "tabIndex"), parser, uri, attributes);
        } else if ("enabled".equals(localname)) {
            startChild(new ValParser(this, "enabled"), parser, uri, attributes);
        } else if ("calcOnExit".equals(localname)) {
            startChild(new ValParser(this, "calcOnExit"), parser, uri, attributes);
        } else if ("entryMacro".equals(localname)) {
            // entryMacro and exitMacro share MacroElement and differ only by the name passed in.
            // enabled and calcOnExit likewise share ValParser.
            startChild(new MacroElement(this, "entryMacro"), parser, uri, attributes);
        } else if ("exitMacro".equals(localname)) {
            startChild(new MacroElement(this, "exitMacro"), parser, uri, attributes);
        } else if ("helpText".equals(localname)) {
            startChild(new HelpTextElement(this), parser, uri, attributes);
        } else if ("statusText".equals(localname)) {
            startChild(new StatusTextHandler(this), parser, uri, attributes);
        } else if ("checkBox".equals(localname)) {
            startChild(new CheckBoxElement(this), parser, uri, attributes);
        } else if ("ddList".equals(localname)) {
            startChild(new DdListElement(this), parser, uri, attributes);
        } else if ("textInput".equals(localname)) {
            startChild(new TextInputHandler(this), parser, uri, attributes);
        } else {
            parser.skipElement();
        }
    }

    /**
     * NameElement and HelpTextElement call onName and onHelpText from their own start tag, with
     * the Item or Link already filled from attributes. These therefore arrive before any later
     * sibling is parsed.
     */
    @Override
    public final void onName(Item name) {
        ffData.addChild(name);
    }

    @Override
    public final void addChild(ValPropertyNode property2) {
        ffData.addChild(property2);
    }

    @Override
    public final void addChild(NamedRangeList namedRangeList) {
        ffData.addChild(namedRangeList);
    }

    @Override
    public final void onVal(Caption caption) {
        ffData.addChild(caption);
    }

    @Override
    public final void addChild(Font font) {
        ffData.addChild(font);
    }

    @Override
    public final void onHelpText(Link helpText) {
        ffData.addChild(helpText);
    }

    @Override
    public final void accept(PropertyEntry entry) {
        ffData.addChild(entry);
    }

    /**
     * Called from CheckBoxElement.onEnd, so the Control already holds all of its child results
     * when it is appended here.
     */
    @Override
    public final void onCheckBox(Control checkBox) {
        ffData.addChild(checkBox);
    }

    /**
     * Likewise called from DdListElement.onEnd, with a finished DdListNode.
     */
    @Override
    public final void onDdList(DdListNode ddList) {
        ffData.addChild(ddList);
    }

    @Override
    public final void accept(Rule rule) {
        ffData.addChild(rule);
    }


}
