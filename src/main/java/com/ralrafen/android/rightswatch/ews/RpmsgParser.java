package com.ralrafen.android.rightswatch.ews;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the MIME message that Exchange keeps as the only attachment (RPMSG_FILE_NAME) of a mail
 * signed with S/MIME, and returns its leaf parts that carry a file as MimePart objects: the
 * protected message.rpmsg, inline parts (with a Content-ID, shown in the body) and other files.
 * Text bodies and the signature are left out.
 */
final class RpmsgParser {

    static final String RPMSG_FILE_NAME = "smime.p7m";

    /**
     * ISO-8859-1 maps every byte to one char and back, so the message can be cut as text.
     */
    private static final Charset BYTES = Charset.forName("ISO-8859-1");

    static ArrayList parse(byte[] message) {
        ArrayList parts = new ArrayList();
        readPart(new String(message, BYTES), parts);
        return parts;
    }

    private static void readPart(String part, ArrayList parts) {

        // The headers end at the first empty line.
        int crlf = part.indexOf("\r\n\r\n");
        int lf = part.indexOf("\n\n");
        int headerEnd;
        int bodyStart;
        if (crlf >= 0 && (lf < 0 || crlf < lf)) {
            headerEnd = crlf;
            bodyStart = crlf + 4;
        } else if (lf >= 0) {
            headerEnd = lf;
            bodyStart = lf + 2;
        } else {
            headerEnd = part.length();
            bodyStart = part.length();
        }

        HashMap headers = readHeaders(part.substring(0, headerEnd));
        String body = part.substring(bodyStart);

        String contentType = headers.containsKey("content-type") ? (String) headers.get("content-type") : "text/plain";
        String mimeType = contentType.split(";")[0].trim().toLowerCase(Locale.US);

        if (mimeType.startsWith("multipart/")) {
            String boundary = parameter(contentType, "boundary");
            if (boundary != null) {
                for (String section : splitMultipart(body, "--" + boundary))
                    readPart(section, parts);
            }
            return;
        }

        String disposition = headers.containsKey("content-disposition") ? (String) headers.get("content-disposition") : "";
        String fileName = parameter(disposition, "filename");
        if (fileName == null)
            fileName = parameter(contentType, "name");

        String contentId = EwsUtils.trimChars((String) headers.get("content-id"), '<', '>');

        PartKind kind;
        if ("application/x-microsoft-rpmsg-message".equals(mimeType) || "message.rpmsg".equalsIgnoreCase(fileName))
            kind = PartKind.RPMSG;
        else if (fileName == null || mimeType.endsWith("pkcs7-signature"))
            return;
        else if (EwsUtils.hasText(contentId) && !disposition.trim().toLowerCase(Locale.US).startsWith("attachment"))
            kind = PartKind.INLINE;
        else
            kind = PartKind.FILE;

        String encoding = headers.containsKey("content-transfer-encoding") ? ((String) headers.get("content-transfer-encoding")).trim().toLowerCase(Locale.US) : "";
        byte[] data;
        if ("base64".equals(encoding))
            data = Base64.decode(body, Base64.DEFAULT);
        else if ("quoted-printable".equals(encoding))
            data = decodeQuotedPrintable(body);
        else
            data = body.getBytes(BYTES);

        parts.add(new MimePart(kind, fileName, contentId, data));
    }

    /**
     * Header names in lower case; folded lines are joined.
     */
    private static HashMap readHeaders(String text) {
        HashMap headers = new HashMap();
        String name = null;
        for (String line : text.split("\r?\n")) {
            if (name != null && (line.startsWith(" ") || line.startsWith("\t"))) {
                headers.put(name, headers.get(name) + " " + line.trim());
            } else if (line.indexOf(':') > 0) {
                name = line.substring(0, line.indexOf(':')).trim().toLowerCase(Locale.US);
                headers.put(name, line.substring(line.indexOf(':') + 1).trim());
            }
        }
        return headers;
    }

    /**
     * The value of a header parameter such as boundary or filename, quoted or not; null when absent.
     */
    private static String parameter(String header, String name) {
        Matcher matcher = Pattern.compile(";\\s*" + name + "\\s*=\\s*(\"([^\"]*)\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(header);
        if (!matcher.find())
            return null;
        return matcher.group(2) != null ? matcher.group(2) : matcher.group(1);
    }

    /**
     * The body parts between the delimiter lines, up to the closing delimiter.
     */
    private static ArrayList<String> splitMultipart(String body, String delimiter) {
        ArrayList<String> sections = new ArrayList<>();
        int start = -1;
        int pos = 0;
        while ((pos = body.indexOf(delimiter, pos)) >= 0) {
            if (pos > 0 && body.charAt(pos - 1) != '\n') {
                pos += delimiter.length();
                continue;
            }
            if (start >= 0) {
                // The line break before a delimiter belongs to the delimiter.
                int end = pos;
                if (end > start && body.charAt(end - 1) == '\n')
                    end--;
                if (end > start && body.charAt(end - 1) == '\r')
                    end--;
                sections.add(body.substring(start, end));
            }
            if (body.startsWith("--", pos + delimiter.length()))
                break;
            int lineEnd = body.indexOf('\n', pos);
            if (lineEnd < 0)
                break;
            start = lineEnd + 1;
            pos = start;
        }
        return sections;
    }

    private static byte[] decodeQuotedPrintable(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '=') {
                out.write(c);
            } else if (text.startsWith("\r\n", i + 1)) {
                i += 2;
            } else if (text.startsWith("\n", i + 1)) {
                i += 1;
            } else if (i + 2 < text.length()) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            }
        }
        return out.toByteArray();
    }
}
