/*
 * Recognises a stream by its eight leading bytes and pulls named entries out of a compound
 * container. loadFromBytes and loadFromUri fill a ByteArrayContainer through ChunkedInflater.
 * readPrimaryContent, readDrmContent and parseAttachments each take such a container and open it
 * with their own new CompoundFileReader, so no state is shared between calls and they can run in
 * any order. parseAttachments is the only instance method. escapeNonAscii and findMetaCharset are
 * independent string helpers, and readUriBytes reads a content URI fully into memory.
 */
package com.ralrafen.android.rightswatch.lib.compound;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.ralrafen.android.rightswatch.lib.Attachment;
import com.ralrafen.android.rightswatch.lib.containers.ByteArrayContainer;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class RpmsgParser {

    /**
     * Eight bytes that isRpmsgStream compares with the first bytes of a stream; all eight must
     * match exactly.
     */
    private static final byte[] rpmsgMagic = new byte[]{
            (byte)0x76, (byte)0xE8, (byte)0x04, (byte)0x60
            , (byte)0xC4, (byte)0x11, (byte)0xE3, (byte)0x86
    };

    /**
     * Eight bytes that hasOleHeader compares with the start of an already loaded container's data.
     */
    private static final byte[] oleMagic = new byte[]{
            (byte)0xD0, (byte)0xCF, (byte)0x11, (byte)0xE0
            , (byte)0xA1, (byte)0xB1, (byte)0x1A, (byte)0xE1
    };

    /**
     * Reads only the first eight bytes and then closes the stream, so the caller must open a new
     * stream before parsing. A null stream, an IOException or a short read all yield false.
     */
    public static boolean isRpmsgStream(InputStream is) {
        boolean result = false;
        if(is != null) {
            try {
                byte[] buffer = new byte[rpmsgMagic.length];
                // A single read call may return fewer than eight bytes even when more exist; such
                // a read counts as no match and is not retried.
                int read = is.read(buffer, 0, rpmsgMagic.length);
                if (read == rpmsgMagic.length) {
                    result = Arrays.equals(buffer, rpmsgMagic);
                } // fi
                is.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                try { is.close(); } catch (IOException ignored) { }
            }
        } // fi
        return result;
    } // close isRpmsgStream(InputStream is);

    /**
     * Hands the raw bytes and output container straight to ChunkedInflater.extract and returns its
     * success flag; nothing is checked here.
     */
    public static boolean loadFromBytes(ByteArrayContainer out, byte[] bytes) {
        return ChunkedInflater.extract(bytes, out);
    } // close loadFromBytes(ByteArrayContainer out, byte[] bytes);

    /**
     * Same as loadFromBytes, but ChunkedInflater.extract opens the content URI through the
     * resolver.
     */
    public static boolean loadFromUri(ByteArrayContainer out, ContentResolver ctxResolver, Uri fileUri) {
        return ChunkedInflater.extract(ctxResolver, fileUri, out);
    } // close loadFromUri(ByteArrayContainer out, ContentResolver ctxResolver, Uri fileUri);

    /**
     * Compares the first eight bytes of in.m_Data with oleMagic. The data must hold at least eight
     * bytes, because a shorter array makes System.arraycopy throw instead of returning false.
     */
    public static boolean hasOleHeader(ByteArrayContainer in) {
        byte[] target = new byte[oleMagic.length];
        System.arraycopy(in.m_Data, 0, target, 0, target.length);
        return Arrays.equals(target, oleMagic);
    } // close hasOleHeader(ByteArrayContainer in);

    /**
     * Reads the "Primary" entry. Its payload length is a little-endian int at offset 0xAC and the
     * payload starts at 0xB0. On success the raw payload goes to outRaw and its UTF-8 decoding to
     * out; on failure both containers are left untouched and false is returned.
     */
    public static boolean readPrimaryContent(ByteArrayContainer in, StringContainer out, ByteArrayContainer outRaw) {
        final String primaryPart = "Primary";
        CompoundFileReader recursiveFile = new CompoundFileReader();
        boolean result = false;

        recursiveFile.load(in);

        final byte[] primaryContent = recursiveFile.readEntry(primaryPart);
        // 0xB0 (176) bytes is the smallest entry that holds the length field and reaches the
        // payload start; a missing entry also ends here.
        if ((primaryContent == null) || (primaryContent.length < 0xB0)) {
            return result;
        } // fi
        final ByteBuffer contentBuffer = ByteBuffer.wrap(primaryContent);
        contentBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // Example: a 300-byte entry whose field reads 100 yields bytes 176 through 275. The
        // accepted range is 1 to the entry length minus 176, here 124, so a zero, negative or
        // overlong value leaves the result false.
        int startOfsetPosition = contentBuffer.getInt(0xAC);
        if ((startOfsetPosition > 0) && (startOfsetPosition <= primaryContent.length - 0xB0)) {
            String content;
            byte m_Data[] = new byte[startOfsetPosition];
            ((Buffer) contentBuffer).position(0xB0);
            // Copies exactly the declared length from offset 0xB0; the range check above keeps get
            // from running past the buffer.
            contentBuffer.get(m_Data, 0, m_Data.length);
            outRaw.m_Data = m_Data;
            // The text is decoded as UTF-8 here, whatever charset its own content may declare.
            content = new String(m_Data, Charset.forName("UTF-8"));
            out.m_String = content;
            result = true;
        }
        return result;
    } // close readPrimaryContent(ByteArrayContainer in, StringContainer out, ByteArrayContainer outRaw);

    /**
     * Reads the "DRMContent" entry, drops its eight-byte little-endian length prefix and copies
     * what follows into out.m_Data. A missing entry, or one of eight bytes or fewer, returns false
     * without touching out.
     */
    public static boolean readDrmContent(ByteArrayContainer in, ByteArrayContainer out) {
        final String drmContent = "DRMContent";
        final int KNOWN_HEADER_SIZE = 0x08;
        CompoundFileReader recursiveFile = new CompoundFileReader();
        boolean result = false;

        recursiveFile.load(in);

        final byte[] content = recursiveFile.readEntry(drmContent);
        if(content != null) {
            if (content.length > KNOWN_HEADER_SIZE) {
                final ByteBuffer contentBuffer = ByteBuffer.wrap(content);
                contentBuffer.order(ByteOrder.LITTLE_ENDIAN);

                // getLong reads from position 0, so this consumes exactly the KNOWN_HEADER_SIZE
                // prefix.
                long lengthCheck = contentBuffer.getLong();
                int realContentLength = content.length - KNOWN_HEADER_SIZE;

                // additional consistency checks
                if ((realContentLength != lengthCheck) && ((lengthCheck >= 0) && (lengthCheck < realContentLength))) {
                    // The prefix can only shorten the copy. Example: a 1000-byte entry has 992
                    // bytes after the header; a prefix of 900 trims the copy to 900, while a
                    // prefix of 5000 or a negative one is ignored and all 992 are kept. The int
                    // cast keeps the value because it is already below realContentLength.
                    realContentLength = (int) lengthCheck;
                }

                // Only a prefix of exactly 0 can make this false, because realContentLength was
                // already positive.
                if (realContentLength > 0) {
                    byte m_Data[] = new byte[realContentLength];
                    System.arraycopy(content, KNOWN_HEADER_SIZE, m_Data, 0, m_Data.length);
                    out.m_Data = m_Data;
                    result = true;
                }
            }
        } // fi
        return result;
    } // close readDrmContent(ByteArrayContainer in, ByteArrayContainer out);

    /**
     * Replaces each char above 0x7F with a decimal reference, for example "aé" becomes "a&#233;".
     * Work is per UTF-16 unit, so a surrogate pair gives two references. Null returns "".
     */
    public static String escapeNonAscii(String in) {
        // Null becomes "" and is returned; an empty string skips the scan and comes back
        // unchanged.
        if(in == null) {
            in = "";
        } else if(in.length() > 0) {
            String result = "";
            try {
                char[] sourceArr = new char[in.length()];
                int srcBegin = 0;
                in.getChars(srcBegin, sourceArr.length, sourceArr, srcBegin);
                StringBuilder stringBuilder = new StringBuilder();
                // i is the index of the current char and k is the start of the pending ASCII run
                // not yet copied. Each escape first flushes that run and then moves k past the
                // escaped char.
                int i = 0;
                int k = 0;
                for (char c : sourceArr) {
                    if (c > 0x7f) {
                        if (i > k) {
                            stringBuilder.append(sourceArr, k, i - k);
                        } // fi
                        stringBuilder.append("&#").append((int) c).append(';');
                        k = i + 1;
                    } // fi
                    ++i;
                } // end foreach
                // k becomes positive as soon as one char is escaped, even the first one ("é"
                // leaves k at 1). So k == 0 here means pure ASCII and the input is returned as is;
                // otherwise the trailing ASCII run is appended.
                if (k > 0) { // found non-ascii chars
                    if (i > k) {
                        stringBuilder.append(sourceArr, k, i - k);
                    } // fi
                    result = stringBuilder.toString();
                } // fi
            } catch(Exception ex) {
                ex.printStackTrace();
            } // end try-catch
            // result stays "" when nothing was escaped or an exception was caught, and both cases
            // return the original string.
            if (result.length() > 0) {
                in = result;
            } // fi
        } // fi
        return in;
    } // close escapeNonAscii(String in);

    /**
     * Returns the upper-cased value of the first charset= inside a meta tag lying between
     * startOffset and endOffset, or "" when the offsets are invalid or nothing matches. Example:
     * <meta http-equiv="Content-Type" content="text/html; charset=iso-8859-1"> gives ISO-8859-1,
     * and <meta charset='utf-8'> gives UTF-8. Matching is case-sensitive, so <META or Charset= is
     * not found.
     */
    public static String findMetaCharset(int startOffset, int endOffset, String input) {
        String result = "";
        if( (startOffset >= 0) && (endOffset > startOffset) ) {
            String searchMetaStart = "<meta";
            String searchMetaEnd = ">";
            final String searchCharsetStart = "charset=";
            int metaOffset = startOffset;
            int closeTagOffset = -1;
            do
            {
                // Each pass finds the next "<meta" from metaOffset. The loop ends only through the
                // breaks, and metaOffset only grows, so it terminates.
                metaOffset = input.indexOf(searchMetaStart, metaOffset);
                if(metaOffset < 0) {
                    break;
                } else if((metaOffset + searchMetaStart.length()) >= endOffset) {
                    break;
                } // fi

                // Moving past "<meta" before the next indexOf keeps the following pass from
                // finding the same tag again.
                metaOffset += searchMetaStart.length();

                closeTagOffset = input.indexOf(searchMetaEnd, metaOffset);
                // A tag whose '>' lies beyond endOffset ends the whole search, not just this tag.
                if( (closeTagOffset < 0) || (closeTagOffset > endOffset) ) {
                    break;
                } // fi

                // Equal offsets mean the tag is "<meta>" with no attributes.
                if(metaOffset != closeTagOffset) {
                    // This search is not limited to the current tag. A charset= found beyond
                    // closeTagOffset belongs to a later tag, is rejected by the next check, and is
                    // examined when that tag's pass comes.
                    int charsetOffset = input.indexOf(searchCharsetStart, metaOffset);
                    if(charsetOffset >= 0) {
                        charsetOffset += searchCharsetStart.length();
                        if( charsetOffset < closeTagOffset ) {
                            result = "";
                            for(int i=charsetOffset; i<closeTagOffset; ++i) {
                                char c = input.charAt(i);
                                if((c == ' ') || (c == '"') || (c == '\'')) {
                                    // A space or quote before any value char is skipped, so quotes
                                    // around the value are dropped; the first one after the value
                                    // ends it. Other chars such as ';' or '/' are kept in the
                                    // value.
                                    if (result.isEmpty()) {
                                        continue;
                                    } // fi
                                    break;
                                } else {
                                    result += c;
                                } // fi
                            } // end for

                            // An empty value, as in charset="">, does not stop the search; the
                            // next meta tag is tried.
                            if(!result.isEmpty()) {
                                break;
                            } // fi
                        } // fi
                    } // fi
                } // fi
            } while(metaOffset >= 0);

            // normalise the charset name
            if(!result.isEmpty()) {
                // Locale.ENGLISH keeps upper-casing from following locale-specific rules such as
                // the Turkish dotted i.
                result = result.toUpperCase(Locale.ENGLISH);
            } // fi
        } // fi
        return result;
    } // close findMetaCharset(int startOffset, int endOffset, String input);

    /**
     * Appends to out one Attachment per usable item listed in the "Attachment Info" entry and
     * keeps anything already in out. A problem with one item is logged and only that item is
     * skipped. The parser instance is used only to build the StringHolder.
     */
    public final boolean parseAttachments(ByteArrayContainer in, List<Attachment> out) {
        final String attachInfo = "Attachment Info";
        final String attachDesc = "AttachDesc";
        final String attachContents = "AttachContents";
        final Charset utf16Le = Charset.forName("UTF-16LE");

        CompoundFileReader recursiveFile = new CompoundFileReader();
        String attachmentList = null;

        recursiveFile.load(in);

        final byte[] info = recursiveFile.readEntry(attachInfo);
        if(info != null) {
            // The first five bytes of the info entry are skipped and the rest is decoded as
            // UTF-16LE; an entry of five bytes or fewer yields no list.
            final int headerSize = 5;
            final int rangeLength = info.length - headerSize;
            if(rangeLength > 0) {
                attachmentList = new String(info, headerSize, rangeLength, utf16Le);
                if(attachmentList.isEmpty()) {
                    Log.d("RpmsgFile", "Attachment stream names is empty");
                    attachmentList = null;
                } // fi

            } else {
                Log.d("RpmsgFile", "Rangelength is not positive: " + rangeLength);
            } // fi
        } else {
            Log.e("RpmsgFile","Failed to get attachment info");
        } // fi

        if(attachmentList != null) {
            final Charset ascii = Charset.forName("US-ASCII");
            String fn1, fn2, fn3, fn4, fn5, fn6, fn7, fn8, fn9, fn10, fn11, fn12, fnResult;
            int index = 0;
            int startSize = 2;
            // The pipe is escaped because split takes a regular expression. Trailing empty pieces
            // are dropped by split, while empty pieces between separators reach the log below.
            String[] list = attachmentList.split("\\|");
            byte[] descContent, dataContent;
            StringHolder holder = new StringHolder(this);
            for (String item : list) {
                if (item == null || item.isEmpty()) {
                    Log.e("RpmsgFile", "Found empty attachment stream");
                } else {
                    // Entry names are the list item plus a fixed suffix; for example, item "X1"
                    // reads "X1AttachDesc" and then "X1AttachContents".
                    descContent = recursiveFile.readEntry(item + attachDesc);
                    if (descContent == null || descContent.length == 0) {
                        Log.e("RpmsgFile", "Failed to find attachment description for: " + item);
                    } else {
                        dataContent = recursiveFile.readEntry(item + attachContents);
                        if (dataContent == null) {
                            Log.e("RpmsgFile", "Failed to find attachment data for: " + item);
                        } else if(dataContent.length == 0) {
                            // Zero-length data is skipped as well, so out never receives an
                            // Attachment with empty data.
                            Log.w("RpmsgFile", "Empty attachment data for: " + item);
                        } else {
                            // description: 2 leading bytes, six ASCII strings, 20 more bytes,
                            // then eight UTF-16LE strings, each prefixed by its length
                            startSize = 2;
                            // index is the running byte offset into the description. Each
                            // readPrefixedString call returns the bytes it consumed (one length
                            // byte plus the string), so adding that moves to the next field.
                            // Example: a 5-char ASCII string at offset 2 takes 6 bytes and leaves
                            // index at 8.
                            index = startSize;
                            index += readPrefixedString(holder, descContent, index, false, ascii);
                            fn1 = holder.value;
                            index += readPrefixedString(holder, descContent, index, false, ascii);
                            fn2 = holder.value;
                            index += readPrefixedString(holder, descContent, index, false, ascii);
                            fn3 = holder.value;
                            index += readPrefixedString(holder, descContent, index, false, ascii);
                            fn4 = holder.value;
                            index += readPrefixedString(holder, descContent, index, false, ascii);
                            fn5 = holder.value;
                            // The sixth ASCII string is read only to step over it; its value is
                            // not kept.
                            index += readPrefixedString(holder, descContent, index, false, ascii);
                            index += 8 + 8 + 4;
                            index += readPrefixedString(holder, descContent, index, true, utf16Le);
                            fn6 = holder.value;
                            index += readPrefixedString(holder, descContent, index, true, utf16Le);
                            fn7 = holder.value;
                            index += readPrefixedString(holder, descContent, index, true, utf16Le);
                            fn8 = holder.value;
                            index += readPrefixedString(holder, descContent, index, true, utf16Le);
                            fn9 = holder.value;
                            index += readPrefixedString(holder, descContent, index, true, utf16Le);
                            fn10 = holder.value;
                            index += readPrefixedString(holder, descContent, index, true, utf16Le);
                            fn11 = holder.value;
                            index += readPrefixedString(holder, descContent, index, true, utf16Le);
                            fn12 = holder.value;
                            // The eighth UTF-16LE string is read but not used, and index is not
                            // advanced after it.
                            readPrefixedString(holder, descContent, index, true, utf16Le);

                            // prefer the longest candidate with an extension; some candidates only fill an empty name
                            fnResult = "";
                            // Example: fn1 "report", fn2 "C:\docs\report.pdf", fn4 "report.pdf",
                            // others empty. fn1 has no '.', fn2 (18 chars) is taken, and fn4 is
                            // shorter so it is passed over; path stripping below then gives
                            // report.pdf.
                            if(fn1.length() > fnResult.length() && (fn1.lastIndexOf('.') != -1)) {
                                fnResult = fn1;
                            } // fi
                            if(fn2.length() > fnResult.length() && (fn2.lastIndexOf('.') != -1)) {
                                fnResult = fn2;
                            } // fi
                            if(fnResult.isEmpty() && fn3.length() > 0 && (fn3.lastIndexOf('.') != -1)) {
                                fnResult = fn3;
                            } // fi
                            // Comparisons are strictly greater, so of two equally long candidates
                            // the earlier one stays.
                            if(fn4.length() > fnResult.length() && (fn4.lastIndexOf('.') != -1)) {
                                fnResult = fn4;
                            } // fi
                            if(fn5.length() > fnResult.length() && (fn5.lastIndexOf('.') != -1)) {
                                fnResult = fn5;
                            } // fi
                            if(fnResult.isEmpty() && fn7.length() > 0 && (fn7.lastIndexOf('.') != -1)) {
                                fnResult = fn7;
                            } // fi
                            if(fn8.length() > fnResult.length() && (fn8.lastIndexOf('.') != -1)) {
                                fnResult = fn8;
                            } // fi
                            if(fn9.length() > fnResult.length() && (fn9.lastIndexOf('.') != -1)) {
                                fnResult = fn9;
                            } // fi
                            if(fnResult.isEmpty() && fn10.length() > 0 && (fn10.lastIndexOf('.') != -1)) {
                                fnResult = fn10;
                            } // fi
                            if(fn11.length() > fnResult.length() && (fn11.lastIndexOf('.') != -1)) {
                                fnResult = fn11;
                            } // fi
                            if(fn12.length() > fnResult.length() && (fn12.lastIndexOf('.') != -1)) {
                                fnResult = fn12;
                            } // fi

                            // fn6 is the last resort and is accepted even without a '.'. It is
                            // also passed to the Attachment constructor as its second argument,
                            // whichever name was chosen.
                            if(fnResult.isEmpty()) {
                                if(fn6.length() > 0) {
                                    fnResult = fn6;
                                } // fi
                            } // fi

                            // Cuts at whichever separator comes last, so both backslash and slash
                            // paths lose their directories. A name ending in a separator becomes
                            // empty and is discarded below.
                            int lastIndex = Math.max(fnResult.lastIndexOf("\\"), fnResult.lastIndexOf("/"));
                            if(lastIndex != -1) {
                                String tmp = fnResult.substring(lastIndex+1);
                                Log.d("RpmsgFile","Changed filename: " + fnResult + " to: " + tmp);
                                fnResult = tmp;
                            } // fi

                            if (fnResult.isEmpty()) {
                                Log.e("RpmsgFile", "An attachment with no name was discarded");
                            } else {
                                // Only the chosen name, fn6 and the raw data bytes go into the
                                // Attachment; the other candidates are dropped.
                                Attachment tmpEntry = new Attachment(fnResult, fn6, dataContent);
                                out.add(tmpEntry);
                            } // fi
                        } // fi
                    } // fi
                } // fi
            } // end foreach
        } // fi
        return false;
    } // close parseAttachments(ByteArrayContainer in, List<Attachment> out);

    /**
     * Reads one string stored as a single length byte followed by its bytes, puts it in
     * m_outerClass.value and returns the bytes consumed. The length runs from 0 to 255 and counts
     * bytes, or UTF-16 code units when countChars is set, hence the doubling. Example: bytes 03
     * 'a' 'b' 'c' give "abc" and return 4; with countChars, a length byte of 2 reads 4 bytes and
     * returns 5.
     */
    static private int readPrefixedString(StringHolder m_outerClass, byte[] data, int start, boolean countChars, Charset charset) {
        int currIndex = start;
        // At or past the end, the value is "" and 0 is returned, so further calls add nothing to
        // the caller's index.
        if (currIndex >= data.length) {
            m_outerClass.value = "";
            return 0;
        } // fi
        // Masking with 0xFF reads the length as unsigned, so byte 0xC8 means 200, not -56.
        int strLength = data[currIndex] & 0xFF;
        ++currIndex;
        if(countChars) {
            strLength = strLength * 2;
        } // fi
        // A zero length, or one that runs past the data, yields "" but still counts the length
        // byte, so the return value is 1.
        if ((strLength > 0) && (currIndex + strLength <= data.length)) {
            m_outerClass.value = new String(data, currIndex, strLength, charset);
            currIndex += strLength;
        } else {
            m_outerClass.value = "";
        } // fi
        return (currIndex - start);
    } // close readPrefixedString(StringHolder m_outerClass, byte[] data, int start, boolean countChars, Charset charset);

    /**
     * Reads the whole content URI into one array. It returns null when either argument is null, no
     * stream opens, the stream is empty, or any exception occurs. Data is gathered in 64 KiB
     * chunks and then copied into one array of exactly the total size, so peak memory is about
     * twice the content size.
     */
    public static byte[] readUriBytes(ContentResolver ctxResolver, Uri fileUri) {
        final int SIZE = 64 * 1024;
        byte[] result = null;
        if((ctxResolver != null) && (fileUri != null)) {
            ArrayList<byte[]> intermediate = new ArrayList<>();
            InputStream is = null;
            try {
                if(fileUri != null) {
                    is = ctxResolver.openInputStream(fileUri);
                } // fi
                if(is != null) {
                    int total = 0;
                    int i = 0;
                    byte tmp[] = new byte[SIZE], output[];
                    i = is.read(tmp, 0, SIZE);

                    while (i != -1) {
                        // A read of 0 bytes stores nothing and simply reads again.
                        if(i > 0) {
                            total += i;
                            // A short read gets a trimmed copy so every stored chunk is exactly as
                            // long as its data, which the copy loop below relies on; a full chunk
                            // is stored as is.
                            if (i < SIZE) {
                                output = new byte[i];
                                System.arraycopy(tmp, 0, output, 0, output.length);
                                intermediate.add(output);
                            } else {
                                intermediate.add(tmp);
                            } // fi
                            // A fresh buffer is needed each time because the stored chunk may be
                            // tmp itself, which the next read would otherwise overwrite.
                            tmp = new byte[SIZE];
                        } // fi
                        i = is.read(tmp, 0, SIZE);
                    } // end while
                    is.close();

                    // total stays 0 for an empty stream, so result remains null.
                    if (total > 0) {
                        System.gc();
                        result = new byte[total];
                        i = 0;
                        for (byte[] e : intermediate) {
                            if(e == null || e.length == 0) {
                                continue; // foreach
                            } // fi

                            // The chunk lengths add up to total by construction. This check and
                            // the final i != total check turn any mismatch into an exception,
                            // which the catch below turns into a null result.
                            if(e.length + i > total) {
                                throw new Exception("Data out of bonds");
                            } // fi

                            System.arraycopy(e, 0, result, i, e.length);
                            i += e.length;
                        } // end for

                        if(i != total) { // just in case
                            result = null;
                            throw new Exception("Missing data");
                        } // fi
                    } // fi
                } // fi
            } catch (Exception ex) {
                // Any failure, including the exceptions thrown above, discards partial data, so
                // the caller gets either a complete array or null.
                result = null;
                ex.printStackTrace();
                if (is != null) {
                    try { is.close(); } catch (IOException ignored) { }
                } // fi
                System.gc();
            } // end try-catch
        } // fi
        if(result != null) {
            System.gc();
        } // fi
        return result;
    } // close readUriBytes(ContentResolver ctxResolver, Uri fileUri);
} // close RpmsgParser;
