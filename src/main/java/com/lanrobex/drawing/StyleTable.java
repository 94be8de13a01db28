package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

public final class StyleTable {
    public PresentationContext sheet;
    public Map options;
    
    public StyleTable()
    {
    	cellStyles = new HashMap();
        namedStyles = new HashMap();
    }
    
    public StyleTable(PresentationContext presentation, Map options)
	{
		// Runs first so both maps exist before options and sheet are set.
		this();

		this.options = options;
		sheet = presentation;
	}

    public Map namedStyles;

    private Map cellStyles;
}
