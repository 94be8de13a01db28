/*
 * Maps an extrusion start tag onto an ExtrusionNode. Each listed attribute that is present is
 * copied verbatim, and the node is reported right after the last copy. Nothing is parsed or
 * range-checked, so angles, depths and colours reach the listener in the exact text form of the
 * document. Missing attributes leave their fields untouched. Only ext is namespace-qualified,
 * using the prefix of namespace -5; all other names are matched without a prefix.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Copies extrusion attributes into a ExtrusionNode and reports it at the start tag. Most values are kept
 * as raw strings.
 */
public final class Extrusion extends TerminalElement{
	protected ExtrusionListener listener;
	public ExtrusionNode extrusion;
	
	public Extrusion(ExtrusionListener listener)
	{
		super(-6, "extrusion");
		
		if (listener!=null){
			this.listener = listener;
		}
		// One node is created per handler, so the listener receives the same instance that the
		// public extrusion field exposes.
		extrusion = new ExtrusionNode();
		extrusion.setName("extrusion");
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		// The prefix is fetched once for the single qualified lookup, ext, further down.
		String nsPrefix = context.findNamespaceByIndex(-5).prefix;
		String value = atts.getValue("autorotationcenter");
		if (value!=null) extrusion.autoRotationCenter = value; 
		value = atts.getValue("backdepth");
		if (value!=null) extrusion.backDepth = value; 
		value = atts.getValue("brightness");
		if (value!=null) extrusion.brightness = value; 
		value = atts.getValue("color");
		if (value!=null) extrusion.color = value; 
		value = atts.getValue("colormode");
		if (value!=null) extrusion.colorMode = value; 
		value = atts.getValue("diffusity");
		if (value!=null) extrusion.diffusity = value; 
		value = atts.getValue("edge");
		if (value!=null) extrusion.edge = value; 
		// The key is the -5 prefix joined directly to ext; if the document uses another prefix for
		// that namespace, the attribute is not found.
		value = atts.getValue(nsPrefix+"ext");
		if (value!=null) extrusion.ext = value; 
		value = atts.getValue("facet");
		if (value!=null) extrusion.facet = value; 
		value = atts.getValue("foredepth");
		if (value!=null) extrusion.foreDepth = value; 
		value = atts.getValue("lightface");
		if (value!=null) extrusion.lightFace = value; 
		value = atts.getValue("lightharsh");
		if (value!=null) extrusion.lightHarsh = value; 
		value = atts.getValue("lightharsh2");
		// Numbered pairs such as lightharsh and lightharsh2 are separate attributes in separate
		// fields, and neither falls back to the other.
		if (value!=null) extrusion.lightHarsh2 = value; 
		value = atts.getValue("lightlevel");
		if (value!=null) extrusion.lightLevel = value; 
		value = atts.getValue("lightlevel2");
		if (value!=null) extrusion.lightLevel2 = value; 
		value = atts.getValue("lightposition");
		if (value!=null) extrusion.lightPosition = value; 
		value = atts.getValue("lightposition2");
		if (value!=null) extrusion.lightPosition2 = value; 
		value = atts.getValue("lockrotationcenter");
		// lockrotationcenter, rotationcenter and autorotationcenter are stored independently;
		// nothing here relates them.
		if (value!=null) extrusion.lockRotationCenter = value; 
		value = atts.getValue("metal");
		if (value!=null) extrusion.metal = value; 
		value = atts.getValue("on");
		if (value!=null) extrusion.on = value; 
		value = atts.getValue("orientation");
		if (value!=null) extrusion.orientation = value; 
		value = atts.getValue("orientationangle");
		if (value!=null) extrusion.orientationAngle = value; 
		value = atts.getValue("plane");
		if (value!=null) extrusion.plane = value; 
		value = atts.getValue("render");
		if (value!=null) extrusion.render = value; 
		value = atts.getValue("rotationangle");
		if (value!=null) extrusion.rotationAngle = value; 
		value = atts.getValue("rotationcenter");
		if (value!=null) extrusion.rotationCenter = value; 
		value = atts.getValue("shininess");
		if (value!=null) extrusion.shininess = value; 
		value = atts.getValue("skewamt");
		if (value!=null) extrusion.skewAmt = value; 
		value = atts.getValue("skewangle");
		if (value!=null) extrusion.skewAngle = value; 
		value = atts.getValue("specularity");
		if (value!=null) extrusion.specularity = value; 
		value = atts.getValue("type");
		// type is stored as given, with no check against a set of allowed values.
		if (value!=null) extrusion.type = value; 
		value = atts.getValue("viewpoint");
		if (value!=null) extrusion.viewpoint = value; 
		value = atts.getValue("viewpointorigin");
		if (value!=null) extrusion.viewpointOrigin = value; 
		// Reached only if all three float conversions succeed, so the listener always gets a fully
		// populated ExtrusionNode.
		this.listener.onExtrusion(extrusion); 
	}
}
