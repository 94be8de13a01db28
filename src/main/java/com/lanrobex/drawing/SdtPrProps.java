/*
 * Parses an sdtPr element into one SdtProperties object. handleStart maps each known child name to
 * a handler. The generic string, numeric and flag handlers are told the property name, several
 * control kinds share SimpleElement under their own names, and date, document-part, drop-down and
 * text children get their own classes. Every handler reports back to this object, whose callbacks
 * all forward to props.addChild. The finished properties go to the SdtPrListener at the element's
 * end.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class SdtPrProps extends AbstractElement implements DataBindingListener, NumericPropertyListener, SimpleElementListener, LockParserListener, ValParser.Listener, PlaceholderListener, RunPropsListener, ComboBoxListener, DateListener, DocPartPropsListener, DropDownListListener, SdtTextListener, StringPropertyListener, TabIndexListener {

    /**
     * Single accumulator for every child result. The callbacks only add to it, so it is complete
     * only once onEnd runs.
     */
    private SdtProperties props;

    private SdtPrListener listener;

    public SdtPrProps(SdtPrListener listener) {
        super("sdtPr");
        this.listener = listener;
        props = new SdtProperties();
        props.setName("sdtPr");
    }

    @Override
    protected void onEnd(XmlStreamParser xmlIn) throws XmlParseException {
        super.onEnd(xmlIn);
        listener.onSdtPrParsed(props);
    }

    @Override
    public void onStartElement(String localName, Attributes attrs,
            XmlStreamParser xmlIn) throws XmlParseException {
        // No attributes of sdtPr are read here.
        super.onStartElement(localName, attrs, xmlIn);
    }

    @Override
    public void handleStart(XmlStreamParser xmlIn, String name, Attributes attrs)
            throws XmlParseException {
        final String localName = resolveName(name, xmlIn);
        // The chain stops at the first name that matches. Each name appears only once, so the
        // order of the tests does not change which handler runs.
        if ("rPr".equals(localName)) {
            startChild(new RunPropsHandler(this), xmlIn, name, attrs);
        } else if ("alias".equals(localName)) {
            // alias and tag share StringPropertyHandler. The second argument names the property,
            // so the two results stay distinct.
            startChild(new StringPropertyHandler(this, "alias"), xmlIn, name,
                    attrs);
        } else if ("tag".equals(localName)) {
            startChild(new StringPropertyHandler(this, "tag"), xmlIn, name,
                    attrs);
        } else if ("id".equals(localName)) {
            // id and label both use NumericPropertyHandler and are told apart the same way.
            startChild(new NumericPropertyHandler(this, "id"), xmlIn, name,
                    attrs);
        } else if ("lock".equals(localName)) {
            startChild(new LockParser(this), xmlIn, name, attrs);
        } else if ("placeholder".equals(localName)) {
            startChild(new PlaceholderHandler(this), xmlIn, name, attrs);
        } else if ("temporary".equals(localName)) {
            // temporary and showingPlcHdr go through ValParser, whose result returns through onVal
            // with the name passed here.
            startChild(new ValParser(this, "temporary"), xmlIn, name, attrs);
        } else if ("showingPlcHdr".equals(localName)) {
            startChild(new ValParser(this, "showingPlcHdr"), xmlIn, name, attrs);
        } else if ("dataBinding".equals(localName)) {
            startChild(new DataBindingHandler(this), xmlIn, name, attrs);
        } else if ("label".equals(localName)) {
            startChild(new NumericPropertyHandler(this, "label"), xmlIn, name,
                    attrs);
        } else if ("tabIndex".equals(localName)) {
            startChild(new TabIndexHandler(this, "tabIndex"), xmlIn, name,
                    attrs);
        } else if ("equation".equals(localName)) {
            // equation, picture, richText, citation, group and bibliography all use SimpleElement.
            // The child added to props is distinguished only by the name given here.
            startChild(new SimpleElement(this, "equation"), xmlIn, name, attrs);
        } else if ("comboBox".equals(localName)) {
            startChild(new ComboBoxHandler(this), xmlIn, name, attrs);
        } else if ("date".equals(localName)) {
            startChild(new DateProps(this), xmlIn, name, attrs);
        } else if ("docPartObj".equals(localName)) {
            // docPartObj and docPartList share DocPartProps, and the name passed in becomes the
            // name of the returned DocPartReference.
            startChild(new DocPartProps(this, "docPartObj"), xmlIn, name, attrs);
        } else if ("docPartList".equals(localName)) {
            startChild(new DocPartProps(this, "docPartList"), xmlIn, name,
                    attrs);
        } else if ("dropDownList".equals(localName)) {
            startChild(new DropDownListProps(this), xmlIn, name, attrs);
        } else if ("picture".equals(localName)) {
            startChild(new SimpleElement(this, "picture"), xmlIn, name, attrs);
        } else if ("richText".equals(localName)) {
            startChild(new SimpleElement(this, "richText"), xmlIn, name, attrs);
        } else if ("text".equals(localName)) {
            // text is terminal: TextProps reports through onTextParsed as soon as its start tag is
            // read.
            startChild(new TextProps(this), xmlIn, name, attrs);
        } else if ("citation".equals(localName)) {
            startChild(new SimpleElement(this, "citation"), xmlIn, name, attrs);
        } else if ("group".equals(localName)) {
            startChild(new SimpleElement(this, "group"), xmlIn, name, attrs);
        } else if ("bibliography".equals(localName)) {
            startChild(new SimpleElement(this, "bibliography"), xmlIn, name,
                    attrs);
        } else {
            // Unknown children are skipped and leave no trace in props.
            xmlIn.skipElement();
        }
    }

    @Override
    public void addChild(RunProperties child) {
        props.addChild(child);
    }

    @Override
    public void acceptValue(StyleIdValue child) {
        props.addChild(child);
    }

    @Override
    public void addChild(ValPropertyNode child) {
        props.addChild(child);
    }

    @Override
    public void accept(LockNode child) {
        props.addChild(child);
    }

    @Override
    public void addChild(SdtPlaceholder child) {
        props.addChild(child);
    }

    @Override
    public void onVal(Caption child) {
        props.addChild(child);
    }

    @Override
    public void addChild(DataBindingNode child) {
        props.addChild(child);
    }

    @Override
    public void addChild(NamedRangeList child) {
        props.addChild(child);
    }

    @Override
    public void onElement(Holder child) {
        props.addChild(child);
    }

    public void addChild(EndnoteProperties child) {
        props.addChild(child);
    }

    /**
     * The date, document-part and drop-down results arrive only after those elements end, because
     * their handlers notify from onEnd.
     */
    @Override
    public void onDateParsed(StructuredTagContent child) {
        props.addChild(child);
    }

    @Override
    public void onDocPartPropsParsed(DocPartReference child) {
        props.addChild(child);
    }

    @Override
    public void onDropDownListParsed(SdtBlockList child) {
        props.addChild(child);
    }

    @Override
    public void onTextParsed(SdtEndPr child) {
        props.addChild(child);
    }


	@Override
	public final void accept(StyleSheet child) {
		props.addChild(child);
	}
}
