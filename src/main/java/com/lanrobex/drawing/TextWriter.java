package com.lanrobex.drawing;

/**
 * Sink for document structure. PlainTextReader ends each paragraph with "\n", endRow,
 * writeRunProps and endRun, and closes with endTable and endDocument.
 */
public interface TextWriter {
    void startParagraph();
    void insertBreak(int type);
    void writeField(final ParagraphProps2 bookmark);
    void writeStyle(final ParagraphProps2 field);
    void writeText(final CharSequence text);
    void endStyle();
    void setIndent(int level);
    void writeFieldEnd(final ParagraphProps2 bookmark);
    void writeRun(final ParagraphProps2 props);
    void endRun();
    void writeRunProps(final ParagraphProps2 props);
    void endSection();
    void writeSectionProps(final ParagraphProps2 props);
    void endTable();
    void writeTableProps(final ParagraphProps2 props);
    void endRow();
    void writeRowProps(final ParagraphProps2 props);
    void endCell();
    void writeCellProps(final ParagraphProps2 props);
    void endDocument();
    void flushOutput();
}
