/*
 * Parses one style element into a StyleDefinition held in properties, which StylesElement reads
 * when the element completes. onStartElement creates the definition from type and styleId, or sets
 * it to null when styleId is missing. Every callback checks for null, so the children of such a
 * style are ignored. Child elements are mapped through the children table to handlers whose
 * listeners write the name and flags into the definition. Paragraph, run, table, row and cell
 * properties go to the style object itself or, for a ConditionalTableStyle, to its default region.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public class StyleElement extends ContainerHandler implements NumPrListener, ParagraphSink, RunPropertiesSink, TablePropsListener, RowPropertiesListener, CellPropertiesListener, TableStyleCallback {
    /**
     * Replaced at each style start tag. The shared child handlers always write into whichever
     * definition is current.
     */
    protected StyleDefinition properties;

    public StyleElement(DocxReaderSink writer) {
        super("style");
        // The children table is built once and reused for every style parsed by this instance.
        // Each listener holds this object and reads properties only at call time.
        children = new ChildSpec[]{new ChildElement("name", new EnumHandler("name", new StyleNameListener(this))), new ChildElement("basedOn", new EnumHandler("basedOn", new StyleBasedOnListener(this))), new ChildElement("next", new EnumHandler("next", new StyleNextListener(this))), new ChildElement("link", new EnumHandler("link", new StyleLinkListener(this))), new ChildElement("hidden", new BooleanElement("hidden", new StyleFlagListener(this, 1204))), new ChildElement("uiPriority", new IntegerHandler("uiPriority", new StyleUiPriorityListener(this))), new ChildElement("semiHidden", new BooleanElement("semiHidden", new StyleFlagListener(this, 1206))), new ChildElement("unhideWhenUsed", new BooleanElement("unhideWhenUsed", new StyleFlagListener(this, 1202))), new ChildElement("qFormat", new BooleanElement("qFormat", new StyleFlagListener(this, 1207))), new ChildElement("locked", new BooleanElement("locked", new StyleFlagListener(this, 1205))), new ChildElement("pPr", new ParagraphPropertiesHandler(this, writer, this)), new ChildElement("rPr", new RunPropertiesHandler(this, writer)), new ChildElement("tblPr", new TablePropsHandler(this, writer)), new ChildElement("trPr", new TrPrHandler(this)), new ChildElement("tcPr", new TcPrHandler(this, writer)), new ChildElement("tblStylePr", new TableStyleElement(this, writer))};
    }

    @Override
    public final void applyProps(ParagraphPropertyBag paragraphProps, KeyedPropertyBag props, FrameRef frame) {
        if (this.properties != null) {
            // A paragraph style takes the paragraph properties directly. Only non-paragraph styles
            // reach the CharStyle and table checks below.
            if (this.properties.style instanceof ParaStyle) {
                ((ParaStyle) this.properties.style).applyParagraphProperties(paragraphProps);
            } else {
                if (this.properties.style instanceof CharStyle) {
                    ((CharStyle) this.properties.style).applyParagraphProperties(paragraphProps);
                }
                // For a table style, paragraph properties go to the default region; without a
                // default region they are dropped.
                if (this.properties.style instanceof ConditionalTableStyle) {
                    Region region = ((ConditionalTableStyle) this.properties.style).getDefaultRegion();
                    if (region != null) {
                        region.applyParagraphProperties(paragraphProps);
                    }
                }
            }
        }
    }

    @Override
    public final void accept(KeyedPropertyBag props) {
        if (this.properties != null) {
            // StyleContext and ParaStyle styles take run properties on the style itself. For table
            // styles they go to the default region, and for any other style they are ignored.
            if (this.properties.style instanceof StyleContext || this.properties.style instanceof ParaStyle) {
                this.properties.style.applyRunProperties(props);
            } else if (this.properties.style instanceof ConditionalTableStyle) {
                Region region = ((ConditionalTableStyle) this.properties.style).getDefaultRegion();
                if (region != null) {
                    region.applyRunProperties(props);
                }
            }
        }
    }

    @Override
    public final void onStartElement(String tagName, Attributes attributes, XmlStreamParser parseContext) throws XmlParseException {
        super.onStartElement(tagName, attributes, parseContext);
        // customStyle is read before the styleId check, but it is used only when a default
        // attribute is also present.
        String type = getAttribute(attributes, "type", parseContext);
        String styleId = getAttribute(attributes, "styleId", parseContext);
        String customStyle = getAttribute(attributes, "customStyle", parseContext);
        if (styleId == null) {
            // A null properties value makes every listener and callback ignore this style's
            // children. StylesElement then passes null to addStyle.
            this.properties = null;
            return;
        }
        this.properties = new StyleDefinition(type, styleId);
        String defaultValue = getAttribute(attributes, "default", parseContext);
        if (defaultValue != null) {
            AttrValue value = new AttrValue();
            // The parsed value is cast to Boolean, so setFromString must yield a Boolean for this
            // attribute.
            value.setFromString(defaultValue);
            this.properties.style.setDefaultStyle(((Boolean) value.getValue()).booleanValue());
            // customStyle is stored as property 1200 only inside the default branch; without a
            // default attribute it is ignored. The same AttrValue is reused for parsing it.
            if (customStyle != null) {
                value.setFromString(customStyle);
                this.properties.style.setProperty(1200, BoolValue.of(((Boolean) value.getValue()).booleanValue()));
            }
        }
    }

    @Override
    public final void onNumPr(int numId, int level) {
        if (this.properties != null) {
            // numId and level are passed unchanged to the definition.
            this.properties.setNumPr(numId, level);
        }
    }

    @Override
    public final void setProperties(TablePropertyBag props) {
        if (this.properties != null && this.properties.style instanceof ConditionalTableStyle) {
            Region region = ((ConditionalTableStyle) this.properties.style).getDefaultRegion();
            if (region != null) {
                region.applyTableProperties(props);
            }
        }
    }

    @Override
    public final void applyRowProperties(CellBorders props) {
        if (this.properties != null && this.properties.style instanceof ConditionalTableStyle) {
            Region region = ((ConditionalTableStyle) this.properties.style).getDefaultRegion();
            if (region != null) {
                region.applyRowProperties(props);
            }
        }
    }

    @Override
    public final void onTableStyleProperty(Region region, String type) {
        // A null type, a missing definition or a non-table style drops the region. The type names
        // are distinct, so at most one setter runs, and an unknown type matches none of them.
        if (this.properties != null && (this.properties.style instanceof ConditionalTableStyle) && type != null) {
            ConditionalTableStyle table = (ConditionalTableStyle) this.properties.style;
            if (type.compareTo("wholeTable") == 0) {
                table.setWholeTableRegion(region);
            }
            if (type.compareTo("firstRow") == 0) {
                table.setFirstRowRegion(region);
            }
            if (type.compareTo("lastRow") == 0) {
                table.setLastRowRegion(region);
            }
            if (type.compareTo("firstCol") == 0) {
                table.setFirstColumnRegion(region);
            }
            if (type.compareTo("lastCol") == 0) {
                table.setLastColumnRegion(region);
            }
            if (type.compareTo("band1Vert") == 0) {
                table.setBand1VertRegion(region);
            }
            if (type.compareTo("band2Vert") == 0) {
                table.setBand2VertRegion(region);
            }
            if (type.compareTo("band1Horz") == 0) {
                table.setBand1HorzRegion(region);
            }
            if (type.compareTo("band2Horz") == 0) {
                table.setBand2HorzRegion(region);
            }
            if (type.compareTo("neCell") == 0) {
                // Corner indices do not follow name order: neCell is 0, nwCell 1, seCell 2 and
                // swCell 3.
                table.setCornerRegion(0, region);
            }
            if (type.compareTo("nwCell") == 0) {
                table.setCornerRegion(1, region);
            }
            if (type.compareTo("swCell") == 0) {
                table.setCornerRegion(3, region);
            }
            if (type.compareTo("seCell") == 0) {
                table.setCornerRegion(2, region);
            }
        }
    }

    @Override
    public final void applyCellProperties(CellProperties props) {
        if (this.properties != null && this.properties.style instanceof ConditionalTableStyle) {
            Region region = ((ConditionalTableStyle) this.properties.style).getDefaultRegion();
            // Like the other table callbacks, the properties are dropped when there is no
            // default region.
            if (region != null) {
                region.applyCellProperties(props);
            }
        }
    }
}
