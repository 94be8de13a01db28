package rightsserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.Deflater;

/**
 * Protector tool of the rights-service replacement: makes protected content that the service licenses.
 * Each item gets a random AES-128 content key, wrapped with the service's key in a publishing license
 * (XrML, signed by the service) that names the owner, the rights template and the licensing address.
 *
 * protectMessage makes a .rpmsg message (MS-OXORMMS): the rpmsg magic, then the compound file in
 * zlib-compressed chunks of 4096 bytes. The compound file holds the license in
 * \006DataSpaces/TransformInfo/\011DRMTransform/\006Primary (MS-OFFCRYPTO transform info header, then the
 * length-prefixed UTF-8 license at 0xAC) and \011DRMContent (8-byte length, then the encrypted inner
 * compound file with the body and the attachments).
 *
 * protectDocument makes a protected Office file (MS-OFFCRYPTO information rights management): a
 * compound file with the license in \006DataSpaces/TransformInfo/DRMEncryptedTransform/\006Primary and
 * EncryptedPackage (8-byte length, then the encrypted package).
 */
public final class RightsProtector {

    private static final byte[] RPMSG_MAGIC = {0x76, (byte) 0xE8, 0x04, 0x60, (byte) 0xC4, 0x11, (byte) 0xE3, (byte) 0x86};
    private static final int CHUNK = 4096;
    private static final int CHUNK_MARKER = 0x0FA0;
    private static final String TRANSFORM_ID = "{C73DFACD-061F-43B0-8B64-0C620D2A8B50}";
    private static final String TRANSFORM_NAME = "Microsoft.Metadata.DRMTransform";
    private static final short BODY_HTML = 2;
    private static final int CODE_PAGE_UTF8 = 65001;

    private RightsProtector() {
    }

    /**
     * A protected mail as its message.rpmsg attachment.
     *
     * @param serviceUrl  base URL of the gateway that serves the rights service
     * @param ownerEmail  e-mail address of the owner, who holds every right
     * @param templateId  GUID of a template of rights.properties, without braces
     * @param htmlBody    the message body as HTML
     * @param attachments file name to content, in order
     */
    public static byte[] protectMessage(String serviceUrl, String ownerEmail, String templateId, String htmlBody,
            Map<String, byte[]> attachments) throws GeneralSecurityException {
        return protectMessage(serviceUrl, ownerEmail, templateId, htmlBody, attachments, Collections.<String, String>emptyMap());
    }

    /**
     * As above, with the content ids of the inline attachments (file name to content id, as the body's
     * "cid:" URLs name them); the others have none.
     */
    public static byte[] protectMessage(String serviceUrl, String ownerEmail, String templateId, String htmlBody,
            Map<String, byte[]> attachments, Map<String, String> contentIds) throws GeneralSecurityException {
        CompoundFile message = new CompoundFile();
        message.root.stream("OutlookBodyStreamInfo", ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(BODY_HTML).putInt(CODE_PAGE_UTF8).array());
        message.root.stream("BodyPT-HTML", htmlBody.getBytes(StandardCharsets.UTF_8));
        if (!attachments.isEmpty()) {
            StringBuilder list = new StringBuilder();
            int n = 0;
            for (Map.Entry<String, byte[]> attachment : attachments.entrySet()) {
                String storage = "MailAttachment " + n++;
                list.append(list.length() == 0 ? "" : "|").append(storage);
                message.root.storage(storage)
                        .stream("AttachDesc", attachDesc(attachment.getKey(), contentIds.get(attachment.getKey())))
                        .stream("AttachContents", attachment.getValue());
            }
            byte[] names = list.toString().getBytes(StandardCharsets.UTF_16LE);
            message.root.stream("Attachment Info", ByteBuffer.allocate(5 + names.length).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(n).put((byte) 0).put(names).array());
        }
        byte[] content = message.toBytes();
        byte[] key = RightsCrypto.random(16);

        CompoundFile rpmsg = new CompoundFile();
        rpmsg.root.storage("\u0006DataSpaces").storage("TransformInfo").storage("\u0009DRMTransform")
                .stream("\u0006Primary", primary(publishingLicense(serviceUrl, ownerEmail, templateId, key)));
        rpmsg.root.stream("\u0009DRMContent", lengthPrefixed(content.length, RightsCrypto.encryptContent(key, content)));
        return compress(rpmsg.toBytes());
    }

    /** A protected Office document (.docx, .xlsx or .pptx); arguments as for protectMessage. */
    public static byte[] protectDocument(String serviceUrl, String ownerEmail, String templateId, byte[] document)
            throws GeneralSecurityException {
        byte[] key = RightsCrypto.random(16);
        CompoundFile file = new CompoundFile();
        file.root.storage("\u0006DataSpaces").storage("TransformInfo").storage("DRMEncryptedTransform")
                .stream("\u0006Primary", primary(publishingLicense(serviceUrl, ownerEmail, templateId, key)));
        file.root.stream("EncryptedPackage", lengthPrefixed(document.length, RightsCrypto.encryptContent(key, document)));
        return file.toBytes();
    }

    static String publishingLicense(String serviceUrl, String ownerEmail, String templateId, byte[] contentKey)
            throws GeneralSecurityException {
        String base = serviceUrl.endsWith("/") ? serviceUrl : serviceUrl + "/";
        String body = RightsCrypto.element("ISSUEDTIME", String.valueOf(System.currentTimeMillis() / 1000L))
                + "<ISSUER><OBJECT type=\"Rights-Service\"><ADDRESS type=\"URL\">"
                + RightsCrypto.escape(base + RightsService.LICENSING_PATH.substring(1)) + "</ADDRESS></OBJECT></ISSUER>"
                + "<WORK><OBJECT type=\"Content\"><ID type=\"MS-GUID\">{" + UUID.randomUUID().toString().toUpperCase(Locale.ROOT)
                + "}</ID></OBJECT>" + RightsCrypto.element("OWNER", ownerEmail) + RightsCrypto.element("TEMPLATE", templateId)
                + "</WORK>" + RightsCrypto.element("CONTENTKEY",
                        RightsCrypto.base64(RightsCrypto.wrap(RightsCrypto.serviceKeys().getPublic(), contentKey)));
        return RightsCrypto.signedDocument("Publishing-License", body);
    }

    /** The \006Primary stream: transform info header, extensibility header, length-prefixed license. */
    private static byte[] primary(String license) {
        byte[] id = TRANSFORM_ID.getBytes(StandardCharsets.UTF_16LE);
        byte[] name = TRANSFORM_NAME.getBytes(StandardCharsets.UTF_16LE);
        byte[] xrml = license.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(12 + id.length + 4 + padded(name.length) + 12 + 8 + padded(xrml.length))
                .order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(12 + id.length).putInt(1).putInt(id.length).put(id);
        b.putInt(name.length).put(name).position(b.position() + padded(name.length) - name.length);
        b.putShort((short) 1).putShort((short) 0).putShort((short) 1).putShort((short) 0).putShort((short) 1).putShort((short) 0);
        b.putInt(4);
        b.putInt(xrml.length).put(xrml);
        return b.array();
    }

    /**
     * AttachDesc: version, six ASCII strings (long path, path, display name, long file name, file name,
     * extension), two file times and the attach method, then UTF-16LE strings (content id, content
     * location, long path, path, display name, long file name, file name, extension), each with a length
     * byte. The app takes an attachment with a content id for an inline one.
     */
    private static byte[] attachDesc(String fileName, String contentId) {
        String extension = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String asciiName = fileName.chars().allMatch(c -> c < 0x80) ? fileName : "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x03);
        out.write(0x02);
        for (String s : new String[] {"", "", asciiName, asciiName, asciiName, extension})
            lengthPrefixed(out, s, StandardCharsets.US_ASCII);
        byte[] timesAndMethod = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putLong(0).putLong(0).putInt(1).array();
        out.write(timesAndMethod, 0, timesAndMethod.length);
        for (String s : new String[] {contentId == null ? "" : contentId, "", "", "", fileName, fileName, fileName, extension})
            lengthPrefixed(out, s, StandardCharsets.UTF_16LE);
        return out.toByteArray();
    }

    /** A string with a length byte that counts its characters (at most 255). */
    private static void lengthPrefixed(ByteArrayOutputStream out, String s, Charset charset) {
        String text = s.length() > 255 ? s.substring(0, 255) : s;
        byte[] bytes = text.getBytes(charset);
        out.write(text.length());
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] lengthPrefixed(long length, byte[] data) {
        return ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN).putLong(length).put(data).array();
    }

    private static int padded(int length) {
        return (length + 3) / 4 * 4;
    }

    /** rpmsg magic, then chunks: marker, length, compressed length, an independent zlib stream. */
    private static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(RPMSG_MAGIC, 0, RPMSG_MAGIC.length);
        byte[] buffer = new byte[CHUNK * 2];
        for (int offset = 0; offset < data.length; offset += CHUNK) {
            int length = Math.min(CHUNK, data.length - offset);
            Deflater deflater = new Deflater();
            deflater.setInput(data, offset, length);
            deflater.finish();
            int compressed = deflater.deflate(buffer);
            deflater.end();
            byte[] header = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(CHUNK_MARKER).putInt(length).putInt(compressed).array();
            out.write(header, 0, header.length);
            out.write(buffer, 0, compressed);
        }
        return out.toByteArray();
    }
}
