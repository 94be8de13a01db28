/*
 * Selects a style by level from a FramePropertySet and answers paragraph and span property lookups
 * from it, falling back through the parent chain, which starts at FramePropertySet.PROXY. Each
 * lookup first reloads the level into the shared paragraphProps and spanProps fields and then
 * reads them, so the two steps must stay together in one call.
 */
package com.lanrobex.drawing;

/**
 * Resolves properties using a set of inherited styles.  
 * 
 */
public class StylePropertyResolver {
    
    private FramePropertySet styleSource;
    public StylePropertyResolver parent;
    private int cachedLevel = Integer.MAX_VALUE;
    
    private RunPropertySet paragraphProps;
    private ParagraphPropertySet spanProps;

    public StylePropertyResolver(FramePropertySet source) {
        super();
        this.styleSource = source;
        this.parent = FramePropertySet.PROXY;
    }

    private void loadLevel(int level) {
    	if (cachedLevel != Integer.MAX_VALUE && cachedLevel == level) {
    		return;
    	}
    	StyleValue styleProps;
    	// Levels 0 to 8 map to properties 805 to 813, e.g. level 2 reads 807; any other level,
    	// negative or above 8, reads 804.
    	switch (level) {
    	case 0:
    		styleProps = (StyleValue) styleSource.getProperty(805);
    		break;
    	case 1:
    		styleProps = (StyleValue) styleSource.getProperty(806);
    		break;
    	case 2:
    		styleProps = (StyleValue) styleSource.getProperty(807);
    		break;
    	case 3:
    		styleProps = (StyleValue) styleSource.getProperty(808);
    		break;
    	case 4:
    		styleProps = (StyleValue) styleSource.getProperty(809);
    		break;
    	case 5:
    		styleProps = (StyleValue) styleSource.getProperty(810);
    		break;
    	case 6:
    		styleProps = (StyleValue) styleSource.getProperty(811);
    		break;
    	case 7:
    		styleProps = (StyleValue) styleSource.getProperty(812);
    		break;
    	case 8:
    		styleProps = (StyleValue) styleSource.getProperty(813);
    		break;
    	default:
    		styleProps = (StyleValue) styleSource.getProperty(804);
    		break;
    	}
    	if (styleProps == null) {
    		paragraphProps = null;
    		spanProps = null;
    	} else {
        	// The level's style is the paragraph property set, and its property 220 holds the
        	// nested span style; a missing level entry clears both, a missing 220 clears only the
        	// span set.
        	paragraphProps = (RunPropertySet) styleProps.getStyle();
        	StyleValue spanStyle = (StyleValue) paragraphProps.getProperty(220);
        	if (spanStyle == null) {
        		spanProps = null;
        	} else {
        		spanProps = (ParagraphPropertySet) spanStyle.getStyle();
        	}
    	}
    }

    public final PropertyValue getParagraphProperty(int level, int propertyIndex) {
    	this.loadLevel(level);
    	PropertyValue pv = null; 
    	if (paragraphProps != null) {
    		pv = this.paragraphProps.getProperty(propertyIndex);
    	}

        // The parent is asked with the same level, and the chain stops at the first value found or
        // at a null parent.
        if (pv == null && this.parent != null) {
            return this.parent.getParagraphProperty(level, propertyIndex);
        }
        return pv;
    }

    public final PropertyValue getSpanProperty(int level, int propertyIndex) {
    	this.loadLevel(level);
    	PropertyValue pv = null; 
    	if (spanProps != null) {
    		pv = this.spanProps.getProperty(propertyIndex);
    	}

        if (pv == null && this.parent != null) {
            return this.parent.getSpanProperty(level, propertyIndex);
        }
        return pv;
    }

}
