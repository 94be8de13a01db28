package com.lanrobex.drawing;

/**
 * Indexed store of embedded parts, with their names, properties and fonts.
 */
public interface PartRegistry {

	public int indexOfName(String string);
	
	public String getName(int pos);
	
	public ContentSource getPart(int index);
	
	public int size();
	
	public DocumentStyleTable getRootRels();
	
	public WordPropertySet getProperties(int index);
	
	public FontDef getFont(int index);

	/** The colour scheme of that index (the document's theme colours), or null. */
	public ThemeColorScheme getColorScheme(int index);
}
