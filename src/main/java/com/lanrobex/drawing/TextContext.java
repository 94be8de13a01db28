package com.lanrobex.drawing;

import java.util.Map;

/**
 * Import target used by readers. PlainTextReader calls reset, setDefaultParagraphProperties and
 * flush before writing, and finish once the document has ended.
 */
public interface TextContext {
    DocumentModel getDocument();
    TextWriter getSinkWriter();
    RunIndexer getBodyWriter();
    RunIndexer getFooterWriter();
    RunIndexer getHeaderWriter();
    RunIndexer getNoteWriter();
    RunIndexer getCommentWriter();
    /**
     * Callers treat -1 as "no such name".
     */
    int lookupIndex(final String str);
    int indexOfTheme(Floatable theme);
    int indexOfFont(FontDef b);
    /** Adds a colour scheme (the document's theme colours, which shapes resolve theirs against). */
    int indexOfColorScheme(ThemeColorScheme colors);
    int indexOfList(Style style);
    int indexOfRun(final WordPropertySet run);
    int indexOfEmbeddedPart(final ContentSource part);
    int indexOfStyle(final StyleDef style);
    int indexOfName(final String name);
    void setValue(final String name, final Short value);
    Map getAttributes();
    void setDefaultParagraphProperties(final WordPropertySet props);
    void setDefaultRunProperties(final WordPropertySet run);
    void insertRun(final WordPropertySet run);
    void addName(final String name);
    void reset();
    void flush();
    void finish();
}
