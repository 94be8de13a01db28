/*
 * Collects the parts of a colour choice. addChild appends each child to a private list, then
 * stores it in the typed field for its class, testing the classes in a fixed order. For
 * ColorEffect, ColorModifier and ColorAdjustment children, the field also depends on tagName, so
 * one class fills several fields. A later child that maps to an already filled field replaces the
 * earlier one, while the list keeps both; a child that matches no branch is only listed. Nothing
 * here sets name.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ColorChoiceNode extends ElementNode{

	private List children = new LinkedList();

	public ColorAdjustment blueOff;

	public ColorAdjustment blueMod;

	public SchemeColorValue scheme;

	public GradientFillNode gradientFill;

	public String name;

	public ColorEffect tint;

	public ColorEffect shade;

	public PresetColorValue preset;

	public HslColor hsl;

	public ScRgbColor scRgb;

	public ColorEffect alpha;

	public SystemColorValue sysClr;

	public ColorModifier alphaMod;

	public Glow glow;

	public GrayColor gray;

	public ColorModifier hueMod;

	public ColorAdjustment satMod;

	public ColorAdjustment satOff;

	public ColorAdjustment satModValue;

	public ColorAdjustment lumMod;

	public ColorAdjustment lumOff;

	public ColorAdjustment lumModValue;

	public ColorAdjustment red;

	public ColorAdjustment redOff;

	public ColorAdjustment redMod;

	public ColorAdjustment green;

	public ColorAdjustment greenOff;

	public ColorAdjustment greenMod;

	public ColorAdjustment blue;

	/**
	 * Precondition: a ColorEffect, ColorModifier or ColorAdjustment child needs a non-null
	 * tagName, because tagName.equals on null throws NullPointerException; by then the child has
	 * already been appended to children, but no field is set.
	 */
	public final void addChild(ElementNode element) { 
		children.add(element);
		// The tests form an else-if chain, so a node that is an instance of several tested classes
		// fills only the field of the first one that matches.
		if (ColorEffect.class.isInstance(element)){
			ColorEffect _element = (ColorEffect) element;
			// Only tint, shade and alpha are recognised; for example, a ColorEffect tagged lumMod
			// stays in children and leaves every field unchanged.
			if (_element.tagName.equals("tint")) {
				this.tint = (ColorEffect)element; 
			} else if (_element.tagName.equals("shade")) {
				this.shade = (ColorEffect)element; 
			} else if (_element.tagName.equals("alpha")) {
				this.alpha = (ColorEffect)element; 
			}
		} else if (PresetColorValue.class.isInstance(element)){
			this.preset = (PresetColorValue)element; 
		} else if (HslColor.class.isInstance(element)){
			this.hsl = (HslColor)element; 
		} else if (ScRgbColor.class.isInstance(element)){
			this.scRgb = (ScRgbColor)element; 
		} else if (SystemColorValue.class.isInstance(element)){
			this.sysClr = (SystemColorValue)element; 
		} else if (ColorModifier.class.isInstance(element)){
			ColorModifier _element = (ColorModifier) element;
			// The match is exact and case-sensitive, as String.equals is, so a tag like AlphaMod
			// fills nothing.
			if (_element.tagName.equals("alphaMod")) {
				this.alphaMod = (ColorModifier)element; 
			} else if (_element.tagName.equals("hueMod")) {
				this.hueMod = (ColorModifier)element; 
			}
		} else if (Glow.class.isInstance(element)){
			this.glow = (Glow)element; 
		} else if (GrayColor.class.isInstance(element)){
			this.gray = (GrayColor)element; 
		} else if (ColorAdjustment.class.isInstance(element)){
			ColorAdjustment _element = (ColorAdjustment) element;
			// For saturation and luminance the tag and field names differ: sat fills satMod while
			// satMod fills satModValue, and lum fills lumMod while lumMod fills lumModValue;
			// satOff, lumOff and the red, green and blue tags fill fields of the same name.
			if (_element.tagName.equals("sat")) {
				this.satMod = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("satOff")) {
				this.satOff = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("satMod")) {
				this.satModValue = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("lum")) {
				this.lumMod = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("lumOff")) {
				this.lumOff = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("lumMod")) {
				this.lumModValue = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("red")) {
				this.red = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("redOff")) {
				this.redOff = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("redMod")) {
				this.redMod = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("green")) {
				this.green = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("greenOff")) {
				this.greenOff = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("greenMod")) {
				this.greenMod = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("blue")) {
				this.blue = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("blueOff")) {
				this.blueOff = (ColorAdjustment)element; 
			} else if (_element.tagName.equals("blueMod")) {
				this.blueMod = (ColorAdjustment)element; 
			}
		} else if (SchemeColorValue.class.isInstance(element)){
			this.scheme = (SchemeColorValue)element; 
		} else if (GradientFillNode.class.isInstance(element)){
			this.gradientFill = (GradientFillNode)element; 
		}
	}

	public ColorChoiceNode(){

	}
}
