/*
 * Builds one user's mailbox in memory from a folders file and a sorted set of message text files,
 * then serves lookups and applies changes to that copy only. Folders load first, and a parent key
 * must appear on an earlier line, since an unknown parent leaves the folder at the top level. Each
 * message then gets its standard headers, attachments and inline images, and optionally
 * classification headers and a protected body, before it is delivered. Every id is the Base64 of a
 * text prefix plus a key or a serial taken from one shared counter. The messages list and both
 * serial maps have to change together, which move, delete and deliver do under the object's lock.
 */
package stubserver.ews;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import stubserver.Accounts;
import stubserver.Xml;
import stubserver.config.Classification;

/**
 * Stand-in for the Exchange mailbox store: one user's folders and messages, loaded from the files
 * under ews/mailbox (folders.txt, messages/*.txt, attachments/*) and then kept in memory, so the
 * EWS operations change this copy and never the committed files. Protected messages are made at
 * load by the rights helper's protector.
 * <p>
 * A message file holds header lines, a blank line, then the HTML body. Folder, Read, Class,
 * Attach (file names of attachments/, "protected:" in front protects the document), Inline
 * (images the body shows as cid:name), Classification (a level id of classification.xml: adds the
 * mls-* headers) and Protected (true: the mail becomes a protected message.rpmsg) describe the
 * stored item; From, To, Cc, Bcc, Subject and Date (ISO 8601, the received time) are the mail's
 * own; any other line is an Internet header.
 */
public final class Mailbox {

    /** Makes the protected content of the mailbox (the rights-service replacement provides it). */
    public interface Protector {
        /** The message.rpmsg of a message protected with the level's template. */
        byte[] protectMessage(Message message, Classification.Level level, List<Attachment> attachments) throws IOException;

        /** A protected Office document made from a plain one. */
        byte[] protectDocument(String fileName, byte[] document, Classification.Level level, Message message) throws IOException;
    }

    public static final String RPMSG_NAME = "message.rpmsg";
    public static final String RPMSG_TYPE = "application/x-microsoft-rpmsg-message";
    static final String PROTECTED_BODY = "<html><body><p>This message is protected with rights management. "
            + "Open it with an application that supports protected mail to read it.</p></body></html>";

    public static final class Address {
        public final String name;
        public final String email;

        public Address(String name, String email) {
            this.name = name;
            this.email = email;
        }

        @Override
        public String toString() {
            return name == null || name.isEmpty() ? email : name + " <" + email + ">";
        }
    }

    public static final class Folder {
        public final String key;
        public final Folder parent;
        public final String displayName;
        public final String folderClass;
        /** EWS distinguished folder id (inbox, sentitems, ...), or null. */
        public final String distinguished;
        /** Position in the root's PR_ADDITIONAL_REN_ENTRYIDS, or -1. */
        public final int renIndex;
        public final List<Folder> children = new ArrayList<Folder>();

        Folder(String key, Folder parent, String displayName, String folderClass, String distinguished, int renIndex) {
            this.key = key;
            this.parent = parent;
            this.displayName = displayName;
            this.folderClass = folderClass;
            this.distinguished = distinguished;
            this.renIndex = renIndex;
        }
    }

    public static final class Attachment {
        public final long serial;
        public final String name;
        public final String contentType;
        public final String contentId;
        public final boolean inline;
        public final byte[] content;

        Attachment(long serial, String name, String contentType, String contentId, boolean inline, byte[] content) {
            this.serial = serial;
            this.name = name;
            this.contentType = contentType;
            this.contentId = contentId;
            this.inline = inline;
            this.content = content;
        }
    }

    public static final class Message {
        /** Changes when the message moves: EWS gives a moved item a new id. */
        public long serial;
        public int version = 1;
        public Folder folder;
        public String itemClass = "IPM.Note";
        public String subject = "";
        public Address from;
        public final List<Address> to = new ArrayList<Address>();
        public final List<Address> cc = new ArrayList<Address>();
        public final List<Address> bcc = new ArrayList<Address>();
        public long received;
        public boolean read;
        public String html = "";
        public String internetMessageId;
        /** Internet headers in order, as {name, value}. */
        public final List<String[]> headers = new ArrayList<String[]>();
        public final List<Attachment> attachments = new ArrayList<Attachment>();

        public String header(String name) {
            for (String[] h : headers)
                if (h[0].equalsIgnoreCase(name))
                    return h[1];
            return null;
        }

        public boolean isProtected() {
            return "rpmsg.message".equalsIgnoreCase(header("Content-Class"));
        }

        public Attachment attachment(String name) {
            for (Attachment a : attachments)
                if (a.name.equalsIgnoreCase(name))
                    return a;
            return null;
        }
    }

    private final Accounts.Account owner;
    private final Classification classification;
    private final Protector protector;
    private final List<Folder> folders = new ArrayList<Folder>();
    private final List<Message> messages = new ArrayList<Message>();
    private final Map<Long, Message> bySerial = new HashMap<Long, Message>();
    private final Map<Long, Attachment> attachmentsBySerial = new HashMap<Long, Attachment>();
    private final byte[] storeUid;
    private long nextSerial = 1;

    /**
     * Loads the mailbox. Addresses equal to dataOwnerEmail in the files are the owner's and take
     * the owner's current address. Without a protector, messages marked protected are left out.
     */
    public Mailbox(File dir, Accounts.Account owner, String dataOwnerEmail, Classification classification,
                   Protector protector) throws IOException {
        this.owner = owner;
        this.classification = classification;
        this.protector = protector;
        this.storeUid = Arrays.copyOf(UUID.nameUUIDFromBytes(owner.email.getBytes(Xml.UTF8)).toString().getBytes(Xml.UTF8), 16);
        loadFolders(new File(dir, "folders.txt"));
        File[] files = new File(dir, "messages").listFiles();
        if (files == null)
            throw new IOException("no messages folder in " + dir);
        Arrays.sort(files);
        for (File f : files)
            if (f.getName().endsWith(".txt"))
                loadMessage(f, new File(dir, "attachments"), dataOwnerEmail);
    }

    public Accounts.Account owner() {
        return owner;
    }

    public Classification classification() {
        return classification;
    }

    // ----------------------------------------------------------------------------------- folders

    private void loadFolders(File file) throws IOException {
        Map<String, Folder> byKey = new HashMap<String, Folder>();
        for (String line : lines(file)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] p = (line + "| ").split("\\|", -1);
            Folder parent = p[1].trim().isEmpty() ? null : byKey.get(p[1].trim());
            String flags = p[5].trim();
            Folder f = new Folder(p[0].trim(), parent, p[2].trim(), p[3].trim(),
                    p[4].trim().isEmpty() ? null : p[4].trim(),
                    flags.startsWith("ren") ? Integer.parseInt(flags.substring(3)) : -1);
            if (parent != null)
                parent.children.add(f);
            byKey.put(f.key, f);
            folders.add(f);
        }
    }

    public synchronized List<Folder> folders() {
        return new ArrayList<Folder>(folders);
    }

    /** A folder by its key (as in folders.txt) or its distinguished id. */
    public synchronized Folder folder(String keyOrDistinguished) {
        for (Folder f : folders)
            if (f.key.equals(keyOrDistinguished) || keyOrDistinguished.equalsIgnoreCase(f.distinguished))
                return f;
        return null;
    }

    /** The folder below the parent with that display name, or null. */
    public synchronized Folder childNamed(Folder parent, String displayName) {
        for (Folder f : parent.children)
            if (f.displayName.equalsIgnoreCase(displayName))
                return f;
        return null;
    }

    public synchronized List<Message> messages(Folder folder) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : messages)
            if (m.folder == folder)
                list.add(m);
        return list;
    }

    public synchronized int unreadCount(Folder folder) {
        int n = 0;
        for (Message m : messages)
            if (m.folder == folder && !m.read)
                n++;
        return n;
    }

    // ------------------------------------------------------------------------------------- ids

    public String folderId(Folder f) {
        return encode("F:" + f.key);
    }

    public String folderChangeKey(Folder f) {
        return encode("FK:" + f.key);
    }

    public String itemId(Message m) {
        return encode("I:" + m.serial);
    }

    public String changeKey(Message m) {
        return encode("CK:" + m.serial + ":" + m.version);
    }

    public String attachmentId(Attachment a) {
        return encode("A:" + a.serial);
    }

    /** The MAPI entry id of a folder: flags, the store's id, then the folder key. */
    public String entryId(Folder f) {
        byte[] key = f.key.getBytes(Xml.UTF8);
        byte[] id = new byte[20 + key.length];
        System.arraycopy(storeUid, 0, id, 4, 16);
        System.arraycopy(key, 0, id, 20, key.length);
        return Base64.getEncoder().encodeToString(id);
    }

    public synchronized Folder folderById(String id) {
        String s = decode(id);
        return s != null && s.startsWith("F:") ? folder(s.substring(2)) : null;
    }

    public synchronized Folder folderByEntryId(String entryId) {
        byte[] id;
        try {
            id = Base64.getMimeDecoder().decode(entryId);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (id.length <= 20 || !Arrays.equals(Arrays.copyOfRange(id, 4, 20), storeUid))
            return null;
        return folder(new String(id, 20, id.length - 20, Xml.UTF8));
    }

    public synchronized Message messageById(String id) {
        String s = decode(id);
        if (s == null || !s.startsWith("I:"))
            return null;
        try {
            return bySerial.get(Long.valueOf(s.substring(2)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public synchronized Attachment attachmentById(String id) {
        String s = decode(id);
        if (s == null || !s.startsWith("A:"))
            return null;
        try {
            return attachmentsBySerial.get(Long.valueOf(s.substring(2)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** True if the text decodes as one of this mailbox's ids (of any kind). */
    public boolean isWellFormedId(String id) {
        String s = decode(id);
        return s != null && (s.startsWith("F:") || s.startsWith("I:") || s.startsWith("A:"));
    }

    private static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(Xml.UTF8));
    }

    private static String decode(String id) {
        if (id == null)
            return null;
        try {
            return new String(Base64.getDecoder().decode(id.trim()), Xml.UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------------------- changes

    public synchronized void setRead(Message m, boolean read) {
        m.read = read;
        m.version++;
    }

    public synchronized void setSubject(Message m, String subject) {
        m.subject = subject;
        m.version++;
    }

    /** Moves a message; like Exchange, the moved item gets a new id. */
    public synchronized void move(Message m, Folder to) {
        bySerial.remove(m.serial);
        m.serial = nextSerial++;
        m.version = 1;
        m.folder = to;
        bySerial.put(m.serial, m);
    }

    public synchronized void delete(Message m) {
        messages.remove(m);
        bySerial.remove(m.serial);
        for (Attachment a : m.attachments)
            attachmentsBySerial.remove(a.serial);
    }

    /** Files a new message into a folder (mail sent through the web service). */
    public synchronized Message deliver(Folder folder, Message m) {
        m.folder = folder;
        m.serial = nextSerial++;
        bySerial.put(m.serial, m);
        for (Attachment a : m.attachments)
            attachmentsBySerial.put(a.serial, a);
        messages.add(m);
        return m;
    }

    /** A copy of a message with its own ids, for filing the same mail twice. */
    public synchronized Message copy(Message source) {
        Message m = new Message();
        m.itemClass = source.itemClass;
        m.subject = source.subject;
        m.from = source.from;
        m.to.addAll(source.to);
        m.cc.addAll(source.cc);
        m.bcc.addAll(source.bcc);
        m.received = source.received;
        m.read = source.read;
        m.html = source.html;
        m.internetMessageId = source.internetMessageId;
        m.headers.addAll(source.headers);
        for (Attachment a : source.attachments)
            m.attachments.add(newAttachment(a.name, a.contentType, a.inline, a.content));
        return m;
    }

    public synchronized Attachment newAttachment(String name, String contentType, boolean inline, byte[] content) {
        long serial = nextSerial++;
        String cid = inline ? name + "@" + serial : null;
        return new Attachment(serial, name, contentType == null || contentType.isEmpty() ? contentType(name) : contentType,
                cid, inline, content);
    }

    /**
     * The mark name as the app writes and reads it: the acronyms of the level's company, department
     * and level joined with "-", e.g. RTC-FIN-INT.
     */
    private String markName(Classification.Level level) {
        Classification.Unit department = null;
        for (Classification.Unit d : classification.departments)
            if (d.id == level.parent)
                department = d;
        Classification.Unit company = null;
        for (Classification.Unit c : classification.companies)
            if (department != null && c.id == department.parent)
                company = c;
        return (company == null ? "" : company.acronym) + "-" + (department == null ? "" : department.acronym)
                + "-" + level.acronym;
    }

    /**
     * Adds the classification headers of a level to a message and, for a level with a template
     * when protect is set, turns its body and attachments into a protected message.rpmsg.
     * Returns false if protection was asked for and no protector is there.
     */
    public boolean classify(Message m, Classification.Level level, boolean protect, String name) throws IOException {
        String sender = m.from.email;
        String senderUser = sender.substring(0, sender.indexOf('@'));
        String senderDomain = sender.substring(sender.indexOf('@') + 1);
        String ntDomain = senderDomain.equalsIgnoreCase(owner.mailDomain()) ? owner.domain
                : senderDomain.split("[.:]")[0].toUpperCase(Locale.ROOT);
        setHeader(m, "mls-mark-id", String.valueOf(level.id));
        setHeader(m, "mls-mark-name", markName(level));
        setHeader(m, "mls-mark-guid", level.isProtected() ? level.template : "");
        setHeader(m, "mls-user", ntDomain + "\\" + senderUser);
        setHeader(m, "mls-user-owner", sender);
        setHeader(m, "mls-emailaddress", sender);
        setHeader(m, "mls-classification-datetime", isoDate(m.received));
        setHeader(m, "mls-hostname", "WS-" + senderUser.toUpperCase(Locale.ROOT));
        setHeader(m, "mls-msg-guid", "{" + UUID.nameUUIDFromBytes(name.getBytes(Xml.UTF8)).toString().toUpperCase(Locale.ROOT) + "}");
        if (!protect || !level.isProtected())
            return true;
        if (protector == null)
            return false;
        byte[] rpmsg = protector.protectMessage(m, level, new ArrayList<Attachment>(m.attachments));
        m.attachments.clear();
        m.attachments.add(newAttachment(RPMSG_NAME, RPMSG_TYPE, false, rpmsg));
        m.html = PROTECTED_BODY;
        setHeader(m, "Content-Class", "rpmsg.message");
        return true;
    }

    static void setHeader(Message m, String name, String value) {
        for (String[] h : m.headers)
            if (h[0].equalsIgnoreCase(name)) {
                h[1] = value;
                return;
            }
        m.headers.add(new String[] {name, value});
    }

    // -------------------------------------------------------------------------------- loading

    private void loadMessage(File file, File attachmentDir, String dataOwnerEmail) throws IOException {
        List<String> lines = lines(file);
        Message m = new Message();
        String folderKey = "inbox";
        Integer levelId = null;
        boolean protect = false;
        List<String> attach = new ArrayList<String>();
        List<String> inline = new ArrayList<String>();
        int i = 0;
        while (i < lines.size() && lines.get(i).startsWith("#"))
            i++;
        List<String[]> fields = new ArrayList<String[]>();
        for (; i < lines.size() && !lines.get(i).trim().isEmpty(); i++) {
            String line = lines.get(i);
            if ((line.startsWith(" ") || line.startsWith("\t")) && !fields.isEmpty()) {
                String[] last = fields.get(fields.size() - 1);
                last[1] = last[1] + " " + line.trim();
            } else {
                int colon = line.indexOf(':');
                fields.add(new String[] {line.substring(0, colon).trim(), line.substring(colon + 1).trim()});
            }
        }
        StringBuilder body = new StringBuilder();
        for (i++; i < lines.size(); i++)
            body.append(lines.get(i)).append('\n');
        m.html = body.toString();
        String name = file.getName().substring(0, file.getName().length() - 4);

        for (String[] f : fields) {
            String key = f[0].toLowerCase(Locale.ROOT);
            String value = f[1];
            if (key.equals("folder")) folderKey = value;
            else if (key.equals("read")) m.read = Boolean.parseBoolean(value);
            else if (key.equals("class")) m.itemClass = value;
            else if (key.equals("attach")) attach.addAll(list(value));
            else if (key.equals("inline")) inline.addAll(list(value));
            else if (key.equals("classification")) levelId = Integer.valueOf(value);
            else if (key.equals("protected")) protect = Boolean.parseBoolean(value);
            else if (key.equals("from")) m.from = addresses(value, dataOwnerEmail).get(0);
            else if (key.equals("to")) m.to.addAll(addresses(value, dataOwnerEmail));
            else if (key.equals("cc")) m.cc.addAll(addresses(value, dataOwnerEmail));
            else if (key.equals("bcc")) m.bcc.addAll(addresses(value, dataOwnerEmail));
            else if (key.equals("subject")) m.subject = value;
            else if (key.equals("date")) m.received = parseIsoDate(value);
            else m.headers.add(new String[] {f[0], value});
        }
        Folder folder = folder(folderKey);
        if (folder == null)
            throw new IOException(file + ": no folder " + folderKey);
        m.internetMessageId = "<" + name + "@rightswatch.test>";
        addStandardHeaders(m);
        for (String a : attach) {
            boolean protectDoc = a.startsWith("protected:");
            String fileName = protectDoc ? a.substring("protected:".length()) : a;
            m.attachments.add(newAttachment(fileName, null, false, read(new File(attachmentDir, fileName))));
            if (protectDoc)
                protectAttachment(m, m.attachments.size() - 1, levelId, name);
        }
        for (String a : inline) {
            Attachment att = newAttachment(a, null, true, read(new File(attachmentDir, a)));
            m.attachments.add(att);
            m.html = m.html.replace("cid:" + a + "\"", "cid:" + att.contentId + "\"");
        }
        if (levelId != null) {
            Classification.Level level = classification.level(levelId);
            if (level == null)
                throw new IOException(file + ": no classification level " + levelId);
            if (!classify(m, level, protect, name)) {
                System.err.println("Mailbox: no protector, left out the protected message " + file.getName());
                return;
            }
        }
        deliver(folder, m);
    }

    private void protectAttachment(Message m, int index, Integer levelId, String name) throws IOException {
        Attachment plain = m.attachments.get(index);
        Classification.Level level = levelId == null ? null : classification.level(levelId);
        if (protector == null || level == null || !level.isProtected()) {
            System.err.println("Mailbox: " + name + ": " + plain.name + " left unprotected (no protector or no template)");
            return;
        }
        byte[] doc = protector.protectDocument(plain.name, plain.content, level, m);
        m.attachments.set(index, new Attachment(plain.serial, plain.name, plain.contentType, null, false, doc));
    }

    /** The Internet headers every message has, in front of its own. */
    public static void addStandardHeaders(Message m) {
        List<String[]> std = new ArrayList<String[]>();
        std.add(new String[] {"From", m.from.toString()});
        if (!m.to.isEmpty())
            std.add(new String[] {"To", join(m.to)});
        if (!m.cc.isEmpty())
            std.add(new String[] {"Cc", join(m.cc)});
        std.add(new String[] {"Subject", m.subject});
        std.add(new String[] {"Date", rfcDate(m.received)});
        std.add(new String[] {"Message-ID", m.internetMessageId});
        std.add(new String[] {"MIME-Version", "1.0"});
        std.add(new String[] {"Content-Type", "text/html; charset=\"utf-8\""});
        m.headers.addAll(0, std);
    }

    private List<Address> addresses(String value, String dataOwnerEmail) {
        List<Address> list = new ArrayList<Address>();
        Matcher mt = Pattern.compile("\\s*(?:\"?([^\"<;,]*?)\"?\\s*<([^>]+)>|([^\\s<>;,]+@[^\\s<>;,]+))\\s*[;,]?").matcher(value);
        while (mt.find()) {
            String email = mt.group(2) != null ? mt.group(2).trim() : mt.group(3);
            String display = mt.group(1) != null ? mt.group(1).trim() : "";
            if (email.equalsIgnoreCase(dataOwnerEmail))
                email = owner.email;
            list.add(new Address(display, email));
        }
        return list;
    }

    static String join(List<Address> list) {
        StringBuilder sb = new StringBuilder();
        for (Address a : list)
            sb.append(sb.length() > 0 ? ", " : "").append(a);
        return sb.toString();
    }

    private static List<String> list(String value) {
        List<String> out = new ArrayList<String>();
        for (String s : value.split("[,;]"))
            if (!s.trim().isEmpty())
                out.add(s.trim());
        return out;
    }

    public static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (n.endsWith(".xlsx")) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        if (n.endsWith(".pptx")) return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".txt")) return "text/plain";
        if (n.endsWith(".rpmsg")) return RPMSG_TYPE;
        return "application/octet-stream";
    }

    public static String isoDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    public static long parseIsoDate(String value) {
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(value.trim()).toGregorianCalendar().getTimeInMillis();
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String rfcDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static List<String> lines(File file) throws IOException {
        List<String> out = new ArrayList<String>();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), Xml.UTF8));
        try {
            for (String line = r.readLine(); line != null; line = r.readLine())
                out.add(line);
        } finally {
            r.close();
        }
        return Collections.unmodifiableList(out);
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return Xml.readAll(in);
        } finally {
            in.close();
        }
    }
}
