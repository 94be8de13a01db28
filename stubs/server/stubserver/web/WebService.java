package stubserver.web;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import stubserver.Accounts;
import stubserver.Xml;
import stubserver.config.Classification;
import stubserver.ews.Mailbox;

/**
 * Stand-in for the app's web service (CSBlackBerryWebService.asmx): SendEmail files the sent mail,
 * classified, into the Exchange replacement's mailbox; SearchGAL and SearchGALOAuth search the
 * address book file; GetEmailDetails answers the header details of a protected message;
 * SaveCrashReport stores crash reports. Credentials travel in the SOAP body (no HTTP auth).
 */
public final class WebService implements HttpHandler {

    static final String NS = "cssecure.csw.pt";
    static final String NS_DETAILS = "soap.service.example";
    static final String NS_CRASH = "crashservice.example";
    private static final Pattern ADDRESS = Pattern.compile("^[^@\\s;<>]+@[^@\\s;<>]+$");

    /** One stored SaveCrashReport call. */
    public static final class CrashReport {
        public final String userName;
        public final String crashDateTime;
        public final Map<String, String> fields;

        CrashReport(String userName, String crashDateTime, Map<String, String> fields) {
            this.userName = userName;
            this.crashDateTime = crashDateTime;
            this.fields = Collections.unmodifiableMap(fields);
        }
    }

    private static final class Entry {
        String alias;
        String name;
        String email;
    }

    private final Accounts accounts;
    private final Mailbox mailbox;
    private final Classification classification;
    private final List<Entry> addressBook = new ArrayList<Entry>();
    private final List<CrashReport> crashReports = Collections.synchronizedList(new ArrayList<CrashReport>());

    public WebService(Accounts accounts, Mailbox mailbox, Classification classification, File addressBookFile)
            throws IOException {
        this.accounts = accounts;
        this.mailbox = mailbox;
        this.classification = classification;
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(addressBookFile), Xml.UTF8));
        try {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                if (line.trim().isEmpty() || line.trim().startsWith("#"))
                    continue;
                String[] p = line.split("\\|");
                Entry e = new Entry();
                e.alias = p[0].trim();
                e.name = p[1].trim();
                e.email = p[2].trim();
                Accounts.Account a = accounts.byEmail(e.email);
                if (a == null && e.alias.equalsIgnoreCase(mailbox.owner().userName))
                    e.email = mailbox.owner().email;
                addressBook.add(e);
            }
        } finally {
            r.close();
        }
    }

    public List<CrashReport> crashReports() {
        synchronized (crashReports) {
            return new ArrayList<CrashReport>(crashReports);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body = Xml.readAll(ex.getRequestBody());
        // Any non-POST request gets this short fixed page, where an ASP.NET .asmx service answers
        // GET with its generated help page.
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            Xml.send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>Web service</h1><p>Operations: "
                    + "SendEmail, SearchGAL, SearchGALOAuth, GetEmailDetails, SaveCrashReport.</p></body></html>");
            return;
        }
        Element op;
        try {
            op = Xml.soapOperation(Xml.parse(body));
        } catch (IOException e) {
            Xml.send(ex, 400, "text/plain", "Bad request: " + e.getMessage());
            return;
        }
        // The operation is chosen from the name of the body's operation element, and the
        // SOAPAction header is never read, while ASP.NET web services route on that header by
        // default.
        String name = op == null ? "" : Xml.local(op);
        String response;
        if (name.equals("SendEmail")) response = sendEmail(op);
        else if (name.equals("SearchGAL")) response = searchGal(op, false);
        else if (name.equals("SearchGALOAuth")) response = searchGal(op, true);
        else if (name.equals("GetEmailDetails")) response = emailDetails(op);
        else if (name.equals("SaveCrashReport")) response = saveCrashReport(op);
        else response = null;
        if (response == null) {
            Xml.send(ex, 500, "text/xml; charset=utf-8", Xml.soapFault("Client",
                    name.isEmpty() ? "The request is not a SOAP request." : "Server did not recognize the value of HTTP Header SOAPAction: " + name + "."));
        } else if (response.startsWith("<?xml")) {
            Xml.send(ex, 500, "text/xml; charset=utf-8", response);
        } else {
            Xml.send(ex, 200, "text/xml; charset=utf-8", Xml.soapEnvelope(response));
        }
    }

    /** The account of DOMAIN\\user with a Base64 password, or null. */
    private Accounts.Account credentials(String ntName, String encodedPassword) {
        if (ntName == null || encodedPassword == null)
            return null;
        try {
            return accounts.check(ntName.trim(), null, new String(Base64.getMimeDecoder().decode(encodedPassword.trim()), Xml.UTF8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // -------------------------------------------------------------------------------- SendEmail

    private String sendEmail(Element op) throws IOException {
        Element mail = Xml.child(op, "eEmail");
        Accounts.Account user = credentials(Xml.text(op, "strNTUserName"), Xml.text(op, "strPwd"));
        String result;
        if (user == null || user != mailbox.owner()) {
            result = "ERROR:1 The user name or password is incorrect.";
        } else if (mail == null) {
            result = "ERROR:2 The request has no e-mail.";
        } else {
            result = send(user, mail);
        }
        StringBuilder sb = new StringBuilder("<SendEmailResponse xmlns=\"" + NS + "\">");
        Xml.leaf(sb, "SendEmailResult", result);
        return sb.append("</SendEmailResponse>").toString();
    }

    private String send(Accounts.Account user, Element mail) throws IOException {
        Mailbox.Message m = new Mailbox.Message();
        m.from = new Mailbox.Address(user.displayName, user.email);
        for (String[] field : new String[][] {{"strTo", "to"}, {"strCc", "cc"}, {"strBcc", "bcc"}}) {
            List<Mailbox.Address> list = field[1].equals("to") ? m.to : field[1].equals("cc") ? m.cc : m.bcc;
            String value = Xml.text(mail, field[0]);
            if (value == null || value.trim().equalsIgnoreCase("NULL"))
                continue;
            for (String a : value.split("[;,]")) {
                a = a.trim();
                if (a.isEmpty())
                    continue;
                if (!ADDRESS.matcher(a).matches())
                    return "ERROR:2 Invalid recipient address: " + a;
                list.add(new Mailbox.Address(displayName(a), a));
            }
        }
        if (m.to.isEmpty() && m.cc.isEmpty() && m.bcc.isEmpty())
            return "ERROR:2 The e-mail has no recipient.";
        String subject = Xml.text(mail, "strSubject");
        m.subject = subject == null ? "" : subject;
        String html = Xml.text(mail, "strBodyHtml");
        String text = Xml.text(mail, "strBody");
        if (html == null || html.trim().isEmpty())
            html = "<html><body>" + Xml.escape(text == null ? "" : text).replace("\n", "<br>") + "</body></html>";
        m.html = html;
        m.received = System.currentTimeMillis();
        m.internetMessageId = "<" + UUID.randomUUID() + "@" + user.mailDomain() + ">";
        Mailbox.addStandardHeaders(m);
        String extra = Xml.text(mail, "strHeader");
        if (extra != null)
            for (String line : extra.split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon > 0)
                    m.headers.add(new String[] {line.substring(0, colon).trim(), line.substring(colon + 1).trim()});
            }
        for (Element a : Xml.children(Xml.child(mail, "saAttachList"), null)) {
            String fileName = Xml.text(a, "strFileName");
            String contents = Xml.text(a, "strContents");
            if (fileName == null || contents == null)
                return "ERROR:2 An attachment has no name or content.";
            byte[] data;
            try {
                data = Base64.getMimeDecoder().decode(contents.trim());
            } catch (IllegalArgumentException e) {
                return "ERROR:2 The content of " + fileName + " is not Base64.";
            }
            m.attachments.add(mailbox.newAttachment(fileName, Xml.text(a, "strMimeType"), false, data));
        }
        String markId = Xml.text(mail, "iMarkId");
        int levelId = markId == null ? 0 : Integer.parseInt(markId.trim());
        if (levelId != 0) {
            Classification.Level level = classification.level(levelId);
            if (level == null || !"Active".equalsIgnoreCase(level.state))
                return "ERROR:3 Unknown or inactive classification " + levelId + ".";
            if (!mailbox.classify(m, level, true, m.internetMessageId))
                return "ERROR:4 Protection is not available.";
        }
        m.read = true;
        boolean toSelf = false;
        for (List<Mailbox.Address> list : java.util.Arrays.asList(m.to, m.cc, m.bcc))
            for (Mailbox.Address a : list)
                toSelf |= a.email.equalsIgnoreCase(user.email);
        Mailbox.Message copy = toSelf ? mailbox.copy(m) : null;
        mailbox.deliver(mailbox.folder("sentitems"), m);
        if (copy != null) {
            copy.read = false;
            mailbox.deliver(mailbox.folder("inbox"), copy);
        }
        return "OK";
    }

    private String displayName(String email) {
        for (Entry e : addressBook)
            if (e.email.equalsIgnoreCase(email))
                return e.name;
        return "";
    }

    // -------------------------------------------------------------------------------- SearchGAL

    private String searchGal(Element op, boolean oauth) {
        String ntName = Xml.text(op, "str_nt4_username");
        Accounts.Account user;
        if (oauth) {
            user = accounts.forToken(Xml.text(op, "str_token"));
            if (user != null && ntName != null && accounts.find(ntName.trim(), null) != user)
                user = null;
        } else {
            user = credentials(ntName, Xml.text(op, "str_password"));
        }
        if (user == null)
            return Xml.soapFault("Client", "Access denied: the credentials of " + ntName + " are not valid.");
        String pattern = Xml.text(op, "str_search_pattern");
        pattern = pattern == null ? "" : pattern.trim().toLowerCase(Locale.ROOT);
        List<Entry> found = new ArrayList<Entry>();
        if (!pattern.isEmpty())
            for (Entry e : addressBook)
                if (matches(e, pattern))
                    found.add(e);
        Collections.sort(found, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        String op2 = oauth ? "SearchGALOAuth" : "SearchGAL";
        StringBuilder sb = new StringBuilder("<" + op2 + "Response xmlns=\"" + NS + "\"><" + op2 + "Result>");
        for (Entry e : found)
            Xml.leaf(sb, "string", e.name + " <" + e.email + ">");
        return sb.append("</").append(op2).append("Result></").append(op2).append("Response>").toString();
    }

    /** Ambiguous-name resolution: the start of a word of the name, the alias or the address. */
    private static boolean matches(Entry e, String pattern) {
        String email = e.email.toLowerCase(Locale.ROOT);
        if (pattern.startsWith("smtp:"))
            return email.startsWith(pattern.substring(5));
        if (e.alias.toLowerCase(Locale.ROOT).startsWith(pattern) || email.startsWith(pattern)
                || e.name.toLowerCase(Locale.ROOT).startsWith(pattern))
            return true;
        for (String word : e.name.toLowerCase(Locale.ROOT).split("\\s+"))
            if (word.startsWith(pattern))
                return true;
        return false;
    }

    // -------------------------------------------------------------------------- GetEmailDetails

    private String emailDetails(Element op) {
        String key = Xml.text(op, "sKey");
        Accounts.Account user = key == null || key.trim().isEmpty() || key.trim().equals("NULL")
                ? credentials(Xml.text(op, "sNTUserName"), Xml.text(op, "sPwd"))
                : accounts.forToken(key);
        StringBuilder sb = new StringBuilder("<GetEmailDetailsResponse xmlns=\"" + NS_DETAILS + "\"><GetEmailDetailsResult>");
        Mailbox.Message m = null;
        String error = null;
        if (user == null || user != mailbox.owner()) {
            error = "ERROR:1 The user name or password is incorrect.";
        } else {
            String id = Xml.text(op, "sId");
            m = id == null ? null : findByRpmsg(id);
            if (m == null)
                error = "ERROR:2 No message has that protected content.";
        }
        if (error != null) {
            Xml.leaf(sb, "strError", error);
        } else {
            Classification.Level level = null;
            try {
                level = classification.level(Integer.parseInt(m.header("mls-mark-id")));
            } catch (NumberFormatException e) {
                level = null;
            }
            sb.append("<emEmail>");
            Xml.leaf(sb, "strFrom", m.from.email);
            Xml.leaf(sb, "strTo", emails(m.to));
            Xml.leaf(sb, "strBcc", m.received);
            Xml.leaf(sb, "strCc", emails(m.cc));
            Xml.leaf(sb, "strSubject", m.subject);
            Xml.leaf(sb, "strBody", mailbox.itemId(m));
            StringBuilder headers = new StringBuilder();
            for (String[] h : m.headers)
                if (h[0].toLowerCase(Locale.ROOT).startsWith("mls-"))
                    headers.append(headers.length() > 0 ? "\r\n" : "").append(h[0]).append(": ").append(h[1]);
            Xml.leaf(sb, "strHeader", headers);
            Xml.leaf(sb, "iMarkId", level == null ? 0 : level.id);
            sb.append("</emEmail><rlRightsList>");
            boolean owner = m.from.email.equalsIgnoreCase(user.email);
            Xml.leaf(sb, "strOwner", m.from.email);
            Xml.leaf(sb, "strMarkName", level == null ? "" : level.name);
            Xml.leaf(sb, "strMarkId", level == null ? "" : String.valueOf(level.id));
            String[][] rights = {{"strFullControl", "OWNER"}, {"strView", "VIEW"}, {"strViewRights", "VIEWRIGHTSDATA"},
                    {"strSave", "SAVE"}, {"strExport", "EXPORT"}, {"strPrint", "PRINT"}, {"strExtract", "EXTRACT"},
                    {"strEdit", "EDIT"}, {"strMacros", "OBJMODEL"}, {"strReply", "REPLY"}, {"strForward", "FORWARD"}};
            for (String[] r : rights)
                Xml.leaf(sb, r[0], owner || (level != null && level.grants(r[1])));
            sb.append("</rlRightsList>");
        }
        return sb.append("</GetEmailDetailsResult></GetEmailDetailsResponse>").toString();
    }

    /** The message whose message.rpmsg has the SHA-1 and length that the id names. */
    private Mailbox.Message findByRpmsg(String id) {
        String text;
        try {
            text = new String(Base64.getMimeDecoder().decode(id.trim()), Xml.UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int sep = text.indexOf("||");
        if (sep < 0)
            return null;
        String sha1 = text.substring(0, sep).trim();
        String length = text.substring(sep + 2).trim();
        for (Mailbox.Folder f : mailbox.folders())
            for (Mailbox.Message m : mailbox.messages(f)) {
                Mailbox.Attachment a = m.attachment(Mailbox.RPMSG_NAME);
                if (a != null && String.valueOf(a.content.length).equals(length) && sha1Hex(a.content).equalsIgnoreCase(sha1))
                    return m;
            }
        return null;
    }

    private static String emails(List<Mailbox.Address> list) {
        StringBuilder sb = new StringBuilder();
        for (Mailbox.Address a : list)
            sb.append(sb.length() > 0 ? ";" : "").append(a.email);
        return sb.toString();
    }

    private static String sha1Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data))
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // -------------------------------------------------------------------------- SaveCrashReport

    private String saveCrashReport(Element op) {
        Element report = Xml.child(op, "sCrashReport");
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (Element e : Xml.children(report, null))
            fields.put(Xml.local(e), Xml.text(report, Xml.local(e)));
        boolean stored = report != null && !fields.isEmpty();
        if (stored)
            crashReports.add(new CrashReport(Xml.text(op, "strUsername"), Xml.text(op, "strCrashDateTime"), fields));
        StringBuilder sb = new StringBuilder("<SaveCrashReportResponse xmlns=\"" + NS_CRASH + "\">");
        Xml.leaf(sb, "SaveCrashReportResult", stored);
        return sb.append("</SaveCrashReportResponse>").toString();
    }
}
