/*
 * Stores the attributes of an o:extrusion element as raw strings, one public field per attribute.
 * Numbers, angles, colours and on/off flags are all kept as text, with no parsing or checking, so
 * any conversion is left to the code that reads the node. A field stays null until something
 * assigns it.
 */
package com.lanrobex.drawing;

/**
 * DOM node of o:extrusion: the 3-D extrusion's attributes, as written.
 */
public class ExtrusionNode extends ElementNode {
	public String autoRotationCenter;
	public String backDepth;
	public String brightness;
	public String color;
	public String colorMode;
	public String diffusity;
	public String edge;
	public String ext;
	public String facet;
	public String foreDepth;
	public String lightFace;
	public String lightHarsh;
	public String lightHarsh2;
	public String lightLevel;
	public String lightLevel2;
	public String lightPosition;
	public String lightPosition2;
	public String lockRotationCenter;
	public String metal;
	public String on;
	public String orientation;
	public String orientationAngle;
	public String plane;
	public String render;
	public String rotationAngle;
	public String rotationCenter;
	public String shininess;
	public String skewAmt;
	public String skewAngle;
	public String specularity;
	public String type;
	public String viewpoint;
	public String viewpointOrigin;
}
