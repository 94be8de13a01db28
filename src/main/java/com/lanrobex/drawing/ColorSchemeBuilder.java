/*
 * Converts a theme model's colour map into a ThemeColorScheme, and separately collects
 * slide-master colours slot by slot into a SlideTheme. The two paths use separate state.
 * toColorScheme reads source, which only the one-argument constructor sets, while put and build
 * work on slideScheme, which only the no-argument constructor creates. In toColorScheme each map
 * key, such as dk1 or accent3, picks a scheme slot, and each ARGB value becomes a ColorValue.
 * defaultColorScheme needs no model and fills twelve slots with fixed values.
 */
package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.Map;

/**
 * Builds a ThemeColorScheme from the color map of a ThemeModel.
 */
public final class ColorSchemeBuilder{
	
	/**
	 * Theme whose colour map toColorScheme reads; the no-argument constructor leaves it null.
	 */
	ThemeModel source;
	
	public ColorSchemeBuilder(ThemeModel source){
		this.source = source;
	}

	/**
	 * The colours of a slide master's scheme, put slot by slot (build).
	 */
	private FixedColorScheme slideScheme;

	/**
	 * Creates the empty scheme that put fills and build wraps, so this constructor serves the
	 * slide-master path.
	 */
	public ColorSchemeBuilder(){
		this.slideScheme = new FixedColorScheme();
	}

	/**
	 * Puts the colour of a slot of a slide master's scheme; the background and text slots are
	 * light 1 and dark 1, text 2 is dark 2.
	 */
	public final void put(SchemeColor slot, DrawingColor color) {
		// Aliases share one field, so putting Background1 and then Light1 leaves only the second
		// colour in light1. Any slot without a case here falls to default and is dropped without
		// notice.
		switch (slot) {
		case Background1:
		case Light1:
			slideScheme.light1 = color;
			break;
		case Text1:
		case Dark1:
			slideScheme.dark1 = color;
			break;
		case Text2:
		case Dark2:
			slideScheme.dark2 = color;
			break;
		case Background2:
		case Light2:
			slideScheme.light2 = color;
			break;
		case Accent1:
			slideScheme.accent1 = color;
			break;
		case Hyperlink:
			slideScheme.hyperlink = color;
			break;
		case HyperlinkFollowed:
			slideScheme.hyperlinkFollowed = color;
			break;
		default:
			break;
		}
	}

	/**
	 * The theme of a slide master with the colours put.
	 */
	public final SlideTheme build(PresentationContext presentation) {
		return new SlideTheme(presentation, slideScheme);
	}
	
	public final ThemeColorScheme toColorScheme() {
		ThemeColorScheme.Builder builder = new ThemeColorScheme.Builder();
		
        if (null != source.getFillStyles() && !source.getFillStyles().isEmpty()){
        	for (int i = 0; i < source.getFillStyles().size(); i++) {
        		
			}
        }
        
        // Keys must be Strings and values ArgbColor, or the casts below throw ClassCastException. A
        // null or empty map gives a scheme with no colors put.
        Map colorMap = source.getColors();
        if (null != colorMap && !colorMap.isEmpty()){
      	  Iterator iterator = colorMap.entrySet().iterator();
      	  SchemeColorSlot slot = null;
      	  
      	  while (iterator.hasNext()) {
      		Map.Entry entry = (Map.Entry) iterator.next();
      		String key = (String) entry.getKey();
      		// Keys are matched exactly and case-sensitively: folHlink gives HyperlinkFollowed,
      		// while FolHlink or any other unlisted key leaves slot null.
      		slot = (key.equals("dk1")) ? SchemeColorSlot.Dark1 
      				  						:(key.equals("dk2")) ? SchemeColorSlot.Dark2 
      				  													:(key.equals("lt1")) ? SchemeColorSlot.Light1 
      				  																		:(key.equals("lt2")) ? SchemeColorSlot.Light2 
      				  																							:(key.equals("accent1")) ? SchemeColorSlot.Accent1 
      				  																									:(key.equals("accent2")) ? SchemeColorSlot.Accent2 
      				  																													:(key.equals("accent3")) ? SchemeColorSlot.Accent3 
      				  																															:(key.equals("accent4")) ? SchemeColorSlot.Accent4 
      				  																																	:(key.equals("accent5")) ? SchemeColorSlot.Accent5 
      				  																																			:(key.equals("accent6")) ? SchemeColorSlot.Accent6 
      				  																																					:(key.equals("hlink")) ? SchemeColorSlot.Hyperlink 
      				  																																							:(key.equals("folHlink")) ? SchemeColorSlot.HyperlinkFollowed : null;
      		ArgbColor lineStyle = (ArgbColor) entry.getValue();
      		// The entry's ARGB int becomes the slot's ColorValue, with alpha in the high byte like
      		// the constants in defaultColorScheme.
      		ColorValue colorVale = ColorValue.fromArgb(lineStyle.getArgb());
			builder.put(slot, colorVale);
    	}
      }
        
        if (null != source.getBgFillStyles() && !source.getBgFillStyles().isEmpty()){
        	for (int i = 0; i < source.getBgFillStyles().size(); i++) {
        		
			}
        }
        
        if (null != source.getLineStyles() && !source.getLineStyles().isEmpty()){
        	for (int i = 0; i < source.getLineStyles().size(); i++) {
        		
			}
        }
        
        return builder.build();
	}
	
	/**
	 * Fallback scheme that depends on no model: each of the twelve slots gets a fixed ARGB
	 * constant, and every constant has 0xff in the alpha byte.
	 */
	public static ThemeColorScheme defaultColorScheme() {
	    ThemeColorScheme.Builder builder = new ThemeColorScheme.Builder();
	    builder.put(SchemeColorSlot.Dark1, ColorValue.fromArgb(0xff000000));
	    builder.put(SchemeColorSlot.Light1, ColorValue.fromArgb(0xffffffff));
	    builder.put(SchemeColorSlot.Dark2, ColorValue.fromArgb(0xff1f497d));
	    builder.put(SchemeColorSlot.Light2, ColorValue.fromArgb(0xffeeece1));
	    builder.put(SchemeColorSlot.Accent1, ColorValue.fromArgb(0xff4f81bd));
	    builder.put(SchemeColorSlot.Accent2, ColorValue.fromArgb(0xffc0504d));
	    builder.put(SchemeColorSlot.Accent3, ColorValue.fromArgb(0xff9bbb59));
	    builder.put(SchemeColorSlot.Accent4, ColorValue.fromArgb(0xff8064a2));
	    builder.put(SchemeColorSlot.Accent5, ColorValue.fromArgb(0xff4bacc6));
	    builder.put(SchemeColorSlot.Accent6, ColorValue.fromArgb(0xfff79646));
	    builder.put(SchemeColorSlot.Hyperlink, ColorValue.fromArgb(0xff0000ff));
	    builder.put(SchemeColorSlot.HyperlinkFollowed, ColorValue.fromArgb(0xff800080));
	    return builder.build();
	}
}
