/*
 * Parses a fontScheme element, sending both majorFont and minorFont children through one
 * run-properties parser that reports back here.
 */
package com.lanrobex.drawing;

public final class FontSchemeElement extends ContainerHandler implements TextRunPropertiesSink
{
	ThemeModel theme;
	
	/**
	 * Starts true so that only the first reported run sets the theme's major font; every later run
	 * sets the minor font, so child order decides which is which.
	 */
	boolean first;
	
	public FontSchemeElement(ThemeModel theme)
	{
		super("fontScheme");
		this.first = true;
		this.theme = theme;
		RunPropertiesParser runParser = new RunPropertiesParser(this);
		this.children = new ChildSpec[] {
			new DrawingmlChildElement("majorFont", runParser, true),
			new DrawingmlChildElement("minorFont", runParser, true),
		};
	}

	@Override
	public void acceptRun(TextCharacterProperties props)
	{
		if (first)
		{
			theme.setMajorFont(props.typeface);
			first = false;
		}
		else
		{
			theme.setMinorFont(props.typeface);
		}
	}

	@Override
	public TextCharacterProperties createRun()
	{
		return new TextCharacterProperties();
	}
	
	@Override
	public ThemeModel getTheme()
	{
		return theme;
	}
}
