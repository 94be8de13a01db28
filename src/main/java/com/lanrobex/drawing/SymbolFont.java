/*
 * Some font-name strings differ from the constant names: Wingdings 2 and Wingdings 3 contain a
 * space, so a search by font string must use getFontName rather than name() or valueOf.
 */
package com.lanrobex.drawing;

/**
 * Bundled fonts with the asset file names they are loaded from.
 */
public enum SymbolFont{

    Symbol("Symbol","OliveSymbol.ttf"),

    Wingdings("Wingdings","OliveWingding.ttf"),

    Wingdings2("Wingdings 2","OliveWINGDNG2.ttf"),

    Wingdings3("Wingdings 3","OliveWINGDNG3.ttf"),
    
    OliveFontCollection("OliveFontCollection","OliveFontCollection.ttf");

    private String fontName;
    private String fileName;
    
    public final String getFontName()
    {
    	return fontName;
    }
    
    public final String getFileName()
    {
    	return fileName;
    }

    SymbolFont(String fontName,String fileName)
    {
        this.fontName=fontName;
        this.fileName=fileName;
    }
}
