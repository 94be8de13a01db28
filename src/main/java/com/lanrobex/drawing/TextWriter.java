package com.lanrobex.drawing;

/**
 * Sink for document structure. PlainTextReader ends each paragraph with "\n", endRun,
 * writeParagraphProps and endParagraph, and closes with endSection and endDocument.
 */
public interface TextWriter {
    void endTableCell();
    void endComment(int comment);
    void endBookmark(final WordPropertySet bookmark);
    void startField(final WordPropertySet field);
    void writeText(final CharSequence text);
    void endField();
    void startComment(int comment);
    void startBookmark(final WordPropertySet bookmark);
    void writeCellProps(final WordPropertySet props);
    void endParagraph();
    void writeParagraphProps(final WordPropertySet props);
    void endTableRow();
    void writeSectionProps(final WordPropertySet props);
    void endSection();
    void writeRunProps(final WordPropertySet props);
    void endRun();
    void writeTableProps(final WordPropertySet props);
    void endTable();
    void writeRowProps(final WordPropertySet props);
    void endDocument();
    void startTable();
}
