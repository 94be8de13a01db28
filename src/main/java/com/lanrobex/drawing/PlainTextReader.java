/*
 * Imports a plain text file into the document through a TextContext and its sink TextWriter. write
 * opens the source, prepares the context and requires the "Plain Text" paragraph style;
 * decodeStream picks the charset, skips a matching detected leading byte sequence and decodes in
 * 8192-byte blocks. processChars splits the characters into paragraphs that emitNewline closes
 * with that style, and write then ends the section and document. previousChar and lastWasNewline
 * carry state across blocks.
 */
package com.lanrobex.drawing;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public final class PlainTextReader extends DocumentWriterBase {

    @Override
    public final void load(File path, ProgressCallback monitor) {
    }

    @Override
    protected final void write() throws IOException {
        file = new RandomAccessFile(this.sourceFile, "r");
        this.context.reset();
        this.context.setDefaultParagraphProperties(new ParagraphPropertyBag());
        this.context.flush();
        final int paraStyle = this.context.lookupIndex("Plain Text");
        // Without a "Plain Text" style nothing is written and the context is not finished; the
        // file stays open until close.
        if (paraStyle == -1) {
            return;
        }
        this.paragraphStyle = IntProperty.valueOf(paraStyle);
        this.writer = this.context.getSinkWriter();
        this.decodeStream();
        // Ends a last line that has no terminator; an empty file also gets here, since
        // lastWasNewline starts false, and yields one empty paragraph.
        if (!lastWasNewline) {
            this.emitNewline();
        }
        this.writer.endSection();
        this.writer.endDocument();
        this.context.finish();
    }

    // CR, LF and CRLF each end a paragraph
    private void processChars(final CharBuffer input) {
        char chr;
        final int limit = input.limit();
        for (int i = 0; i < limit; ++i) {
            chr = input.get();
            if (chr == 13) {
                this.emitNewline();
            } else if (chr == 10) {
                // previousChar outlives each block, so a CRLF split across two blocks still ends
                // one paragraph; "a\r\nb" gives paragraphs "a" and "b".
                if (this.previousChar != 13) {
                    this.emitNewline();
                }
            } else {
                this.charBuffer.put(chr);
                this.lastWasNewline = false;
                // A full buffer is written out mid-line; the paragraph continues.
                if (this.charBuffer.position() == this.charBuffer.limit()) {
                    this.flushBuffer();
                }
            }
            this.previousChar = chr;
        }
    }

    private void flushBuffer() {
        this.charBuffer.flip();
        if (this.charBuffer.limit() > 0) {
            this.writer.writeText(this.charBuffer);
        }
        this.charBuffer.clear();
    }

    private void emitNewline() {
        this.flushBuffer();
        this.writer.writeText("\n");
        this.writer.endRun();
        final ParagraphPropertyBag bag = new ParagraphPropertyBag();
        // Every paragraph gets key 0 set to the "Plain Text" style index.
        bag.setProperty(0, this.paragraphStyle);
        this.writer.writeParagraphProps(bag);
        this.writer.endParagraph();
        this.lastWasNewline = true;
    }

    private void decodeStream() throws IOException {
        final DetectionResult result = new DetectionResult();
        CharsetDetector.detect(this.file, result, true);
        // A null or empty request means use the detected charset; an explicit name is only
        // canonicalized.
        if (this.charsetName == null || this.charsetName.length() == 0) {
            this.charsetName = result.charsetName;
        } else {
            this.charsetName = CharsetDetector.canonicalName(this.charsetName);
        }
        String decodeName = this.charsetName;
        // A plain "UTF-16" request decodes with the detected variant, whose byte order matches
        // the byte-order mark that is skipped below.
        if ("UTF-16".equalsIgnoreCase(this.charsetName) && result.charsetName != null
                && result.charsetName.startsWith("UTF-16") && result.offset > 0) {
            decodeName = result.charsetName;
        }
        final Charset charset = Charset.forName(decodeName);
        charset.newDecoder();
        final CharsetDecoder decoder = charset.newDecoder();
        decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        decoder.onMalformedInput(CodingErrorAction.REPLACE);
        // Local decode output, separate from the charBuffer field that gathers paragraph text.
        final CharBuffer charBuffer = CharBuffer.allocate(8192);
        final ByteBuffer injectedBuffer = ByteBuffer.allocateDirect(8192);
        int injectedSize = 0;
        if (result.charsetName != null) {
            // skip the detected leading bytes only when they belong to the
            // charset that is actually used
            if ("UTF-16".equalsIgnoreCase(this.charsetName)) {
                if (result.charsetName.startsWith("UTF-16")) {
                    injectedSize = result.offset;
                }
            } else if (result.charsetName.equalsIgnoreCase(this.charsetName)) {
                injectedSize = result.offset;
            }
        }
        // The channel's position follows this file pointer, so reading starts after the skipped
        // bytes.
        this.file.seek(injectedSize);
        final ReadableByteChannel source = this.file.getChannel();
        try {
            decoder.reset();
            int read;
            for (;;) {
                read = source.read(injectedBuffer);
                if (read == -1) {
                    break;
                }
                injectedBuffer.flip();
                decoder.decode(injectedBuffer, charBuffer, false);
                charBuffer.flip();
                this.processChars(charBuffer);
                charBuffer.clear();
                // compact keeps the bytes of an incomplete character for the next read.
                injectedBuffer.compact();
                // Progress is in thousandths of the file: 4096 of 16384 bytes gives 250. An empty
                // file never gets here, as its first read returns -1.
                this.setProgress((int) ((1000L * this.file.getFilePointer()) / this.file.length()));
            }
            // The final decode with endOfInput true plus flush emits any characters still held by
            // the decoder.
            injectedBuffer.flip();
            decoder.decode(injectedBuffer, charBuffer, true);
            decoder.flush(charBuffer);
            charBuffer.flip();
            this.processChars(charBuffer);
            // Pending text is written, but the paragraph is left for write to close.
            this.flushBuffer();
        } finally {
            source.close();
        }
    }

    /**
     * A null or empty charsetName asks for detection.
     */
    public PlainTextReader(final String charsetName) {
        super();
        this.charBuffer = CharBuffer.allocate(8192);
        this.charsetName = charsetName;
    }

    @Override
    protected final boolean usesBinaryMode() {
        return false;
    }

    @Override
    public final void close() throws IOException {
        this.file.close();
        this.file = null;
        this.charBuffer = null;
        this.writer = null;
        super.close();
    }

    private String charsetName;
    protected transient RandomAccessFile file;
    private transient TextWriter writer;
    private transient boolean lastWasNewline;
    private transient IntProperty paragraphStyle;
    private transient char previousChar;
    private transient CharBuffer charBuffer;
}
