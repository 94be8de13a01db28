package com.lanrobex.drawing;

/**
 * One entry of a slide list (SlideListWithText): its SlidePersistAtom.
 */
public class ColorMapPair {

	public SlideIdAtom atom;
}
