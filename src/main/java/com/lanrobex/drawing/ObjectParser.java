/*
 * Assembles a SectionProperties node for an object element by copying its dxaOrig and dyaOrig
 * attributes and then gathering whatever nested drawing, control, link, embed, movie, shape and
 * OLEObject children report back. handleStart picks a child handler in stages: it resolves the tag
 * against the context first, then against the namespace at index -5 for the shape tag names, and
 * last against the namespace at index -6 for OLEObject. Each child handler gets this parser as its
 * listener, so the many callback methods all add their results to the same node. onEnd delivers
 * that node once the closing tag is processed.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class ObjectParser extends AbstractElement implements ControlParser.Listener, DrawingListener, ObjectEmbedParser.Listener, ObjectLinkParser.Listener, GenericParser.Listener, VmlArcShape.Listener, CurveShape.Listener, ShapeListener, ImageShape.Listener, LineShape.Listener, OvalShape.Listener, PolylineShape.Listener, RectShape.Listener, RoundRectShape.Listener, ShapeElement.Listener, ShapeTypeElement.Listener, OleObjectListener, VmlGroupShape.Listener {
    public interface Listener {
        public void onObject(SectionProperties object);
    }

    private Listener listener;
    /**
     * One node per parser instance; children are added as their handlers report them and the node
     * is passed on from onEnd.
     */
    private SectionProperties object;

    public ObjectParser(final Listener listener) {
        super("object");
        this.listener = listener;
        this.object = new SectionProperties();
        this.object.setName("object");
    }

    @Override
    protected final void onEnd(final XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        listener.onObject(object);
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);

        String value;
        final String wordml = context.findNamespaceByIndex(-1).prefix;

        // Both sizes are kept as attribute strings; neither is converted to a number.
        value = attributes.getValue(wordml + "dxaOrig");
        if (value != null) {
            object.dxaOrig = value;
        }

        value = attributes.getValue(wordml + "dyaOrig");
        if (value != null) {
            object.dyaOrig = value;
        }
    }

    @Override
    public final void handleStart(final XmlStreamParser context, final String tagName, final Attributes attributes) throws XmlParseException {
        // Not final, because the else branch below resolves the same tag again under another
        // namespace and reuses this variable.
        String name = resolveName(tagName, context);

        if ("drawing".equals(name)) {
            startChild(new DrawingGroupElement(this), context, tagName, attributes);
        } else if ("control".equals(name)) {
            startChild(new ControlParser(this), context, tagName, attributes);
        } else if ("objectLink".equals(name)) {
            startChild(new ObjectLinkParser(this), context, tagName, attributes);
        } else if ("objectEmbed".equals(name)) {
            startChild(new ObjectEmbedParser(this), context, tagName, attributes);
        } else if ("movie".equals(name)) {
            // movie has no handler of its own and uses GenericParser, tagged with its element
            // name.
            startChild(new GenericParser(this, "movie"), context, tagName, attributes);
        }
        // Otherwise resolve the name against other namespaces
        else {
            // Reached only when none of the five names above matched; every shape handler except
            // ShapeTypeElement is given false as its second argument.
            name = resolveName(tagName, context.findNamespaceByIndex(-5));
            if(name.compareTo("arc") == 0){
                startChild(new VmlArcShape(this, false), context, tagName, attributes);
            } else if(name.compareTo("curve") == 0){
                startChild(new CurveShape(this, false), context, tagName, attributes);
            } else if(name.compareTo("group") == 0){
                startChild(new VmlGroupShape(this, false), context, tagName, attributes);
            } else if(name.compareTo("image") == 0){
                startChild(new ImageShape(this, false), context, tagName, attributes);
            } else if(name.compareTo("line") == 0){
                startChild(new LineShape(this, false), context, tagName, attributes);
            } else if(name.compareTo("oval") == 0){
                startChild(new OvalShape(this, false), context, tagName, attributes);
            } else if(name.compareTo("polyline") == 0){
                startChild(new PolylineShape(this, false), context, tagName, attributes);
            } else if(name.compareTo("rect") == 0){
                startChild(new RectShape(this, false), context, tagName, attributes);
            } else if(name.compareTo("roundrect") == 0){
                startChild(new RoundRectShape(this, false), context, tagName, attributes);
            } else if(name.compareTo("shape") == 0){
                startChild(new ShapeElement(this, false), context, tagName, attributes);
            } else if(name.compareTo("shapetype") == 0){
                startChild(new ShapeTypeElement(this), context, tagName, attributes);
            } else if ("OLEObject".equals(resolveName(tagName, context.findNamespaceByIndex(-6)))) {
                startChild(new OleObject(this), context, tagName, attributes);
            } else {
                context.skipElement();
            }
        }
    }

    @Override
    public final void onDrawing(ShapeGroup shapeGroup) {
        object.addChild(shapeGroup);
    }
    @Override
    public final void onImageInfo(ImageInfo imageInfo) {
        object.addChild(imageInfo);
    }
    @Override
    public final void onObjectLink(Columns objectLink) {
        object.addChild(objectLink);
    }
    @Override
    public final void onObjectEmbed(ObjectEmbed objectEmbed) {
        object.addChild(objectEmbed);
    }

    @Override
    public final void onRunContainer(RunContainer runContainer) {
        object.addChild(runContainer);
    }

    @Override
    public final DocumentListener getDocumentListener() {
        return null;
    }

    @Override
    public final ParseListener getParseListener() {
        return null;
    }

    @Override
    public final void onShapeProperties(VmlArcNode shapeProperties2) {
        object.addChild(shapeProperties2);
    }

    @Override
    public final void onShapeStyle(VmlCurveNode shapeStyle2) {
        object.addChild(shapeStyle2);
    }

    @Override
    public final void onGroupShape(VmlGroupNode groupShape3) {
        object.addChild(groupShape3);
    }

    @Override
    public final void onConnectorShape(ConnectorShape connectorShape) {
        object.addChild(connectorShape);
    }

    @Override
    public final void onVmlLine(VmlLine vmlLine) {
        object.addChild(vmlLine);
    }

    @Override
    public final void onVmlOval(VmlOval vmlOval) {
        object.addChild(vmlOval);
    }

    /**
     * Table, border and section callbacks come from interfaces this class implements and add their
     * nodes to object in the same way as the shape results.
     */
    @Override
    public final void onTableCellProps(TableCellProps tc) {
        object.addChild(tc);
    }

    @Override
    public final void onTableRowProps(TableRowProps tr) {
        object.addChild(tr);
    }

    @Override
    public final void onTableProps(TableProps tbl) {
        object.addChild(tbl);
    }

    @Override
    public final void onParagraphBorders(VmlShape pBdr) {
        object.addChild(pBdr);
    }

    @Override
    public final void onSectionProps(SectionProps sectPr) {
        object.addChild(sectPr);
    }

    /**
     * Receives the result of the OleObject handler started for an OLEObject child.
     */
    @Override
    public final void onOleObject(OleObjectData od) {
        object.addChild(od);
    }
}
