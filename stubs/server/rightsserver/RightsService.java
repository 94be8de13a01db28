package rightsserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import stubserver.Accounts;
import stubserver.Accounts.Account;

/**
 * Replacement of the mobile rights service (Mobile-Service/RWMobileService.asmx, SOAP 1.1, namespace
 * http://ralrafen.rightswatch.mobile.com/), as mobile/MobileServiceWrapper and lib/soap2 call it:
 *
 * - Certify: the parameters are AES-128-CBC encrypted with the client's temporary key (SHA-1 of the
 *   date and of DOMAIN\\USER). They hold the device's machine public key, its id and time, signed with
 *   the machine key. The answer is an account certificate (RAC) that gives the account's key pair to
 *   that machine key (see stubs/native/openssl.c).
 * - AcquireEUL: the parameters hold plug-in id 31 and a publishing license that RightsProtector made.
 *   The answer is a use license (EUL) for the certified account, with the rights that
 *   rights.properties grants it and the content key wrapped with the account key.
 *
 * It also serves LICENSING_PATH, the licensing address the RMS SDK stand-in (stubs/java) calls with a
 * bearer token. The caller's account is the one the gateway's NTLM/Basic guard authenticated (exchange
 * attribute stubserver.user), or, for LICENSING_PATH, the account of the bearer token (Accounts.forToken).
 */
public final class RightsService implements HttpHandler {

    public static final String SERVICE_PATH = "/Mobile-Service/RWMobileService.asmx";
    public static final String LICENSING_PATH = "/rms/licensing";
    static final String NAMESPACE = "http://ralrafen.rightswatch.mobile.com/";

    /**
     * The rights by their number in the rights line: the table the app builds from RMS rights
     * (DisplayMessageActivity, ShowOfficeActivity) and the order of its rights dialog. REPLYALL
     * counts as REPLY.
     */
    private static final List<String> FLAG_RIGHTS = Arrays.asList("AUDITEDEXTRACT", "VIEW", "VIEWRIGHTSDATA", "EXPORT",
            "DOCEDIT", "PRINT", "EXTRACT", "EDIT", "OBJMODEL", "FORWARD", "REPLY", "EDITRIGHTSDATA");
    private static final List<String> OWNER_RIGHTS = Arrays.asList("OWNER", "VIEW", "EXTRACT", "REPLY", "REPLYALL");
    private static final long CLOCK_SKEW_SECONDS = 15 * 60;

    private final Accounts accounts;
    private final Properties data = new Properties();

    /** Reads rightsserver/rights.properties of stubs/server (system property stubs.server.dir, or found from the working directory up). */
    public RightsService(Accounts accounts) throws IOException {
        this(accounts, dataFile());
    }

    public RightsService(Accounts accounts, File dataFile) throws IOException {
        this.accounts = accounts;
        InputStream in = new FileInputStream(dataFile);
        try {
            data.load(in);
        } finally {
            in.close();
        }
    }

    private static File dataFile() throws IOException {
        String dir = System.getProperty("stubs.server.dir");
        if (dir != null)
            return new File(dir, "rightsserver/rights.properties");
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/server/rightsserver/rights.properties");
            if (candidate.isFile())
                return candidate;
        }
        throw new IOException("stubs/server/rightsserver/rights.properties not found from " + System.getProperty("user.dir"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (exchange.getRequestURI().getPath().startsWith(LICENSING_PATH))
                licensing(exchange, body);
            else
                service(exchange, body);
        } catch (Exception e) {
            respond(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- RWMobileService.asmx

    private void service(HttpExchange exchange, byte[] body) throws Exception {
        if (!"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 200, "text/html; charset=utf-8", "<html><body>RWMobileService</body></html>");
            return;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element operation = firstElement(firstElement(envelope, "Body"), null);
        Element parameter = operation == null ? null : firstElement(operation, "str_");
        String params = parameter == null || "true".equals(parameter.getAttributeNS(
                "http://www.w3.org/2001/XMLSchema-instance", "nil")) ? null : parameter.getTextContent().trim();
        Account account = (Account) exchange.getAttribute("stubserver.user");
        String name = operation == null ? "" : operation.getLocalName();
        String result;
        if ("Certify".equals(name))
            result = certify(params, account);
        else if ("AcquireEUL".equals(name))
            result = acquireEul(params, account);
        else {
            respond(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
                    + "<faultstring>Unknown operation " + RightsCrypto.escape(name) + "</faultstring></soap:Fault>"));
            return;
        }
        respond(exchange, 200, "text/xml; charset=utf-8", envelope("<" + name + "Response xmlns=\"" + NAMESPACE + "\">"
                + RightsCrypto.element(name + "Result", result) + "</" + name + "Response>"));
    }

    /** One way to read the decrypted parameters; null when they do not fit (another key may). */
    private interface Reading {
        String read(String accountName, byte[] plain) throws Exception;
    }

    /**
     * Decrypts the parameters with the temporary keys the client may have used (its DOMAIN\\user, its
     * date give or take a day) and hands each plain text to the reading until one fits.
     */
    private static String withParameters(String params, Account account, String unfit, Reading reading) {
        if (account == null)
            return "ERROR:1";
        if (params == null || params.isEmpty())
            return "ERROR:0";
        byte[] encrypted;
        try {
            encrypted = Base64.getDecoder().decode(params);
        } catch (IllegalArgumentException e) {
            return "ERROR:0";
        }
        for (String name : new String[] {account.ntName(), account.domain + "\\" + account.email}) {
            for (int day = -1; day <= 1; day++) {
                byte[] plain = temporaryKeyDecrypt(encrypted, name, LocalDate.now().plusDays(day));
                String result = null;
                try {
                    result = plain == null ? null : reading.read(name, plain);
                } catch (Exception e) {
                    result = null;
                }
                if (result != null)
                    return result;
            }
        }
        return unfit;
    }

    private static byte[] temporaryKeyDecrypt(byte[] data, String accountName, LocalDate date) {
        try {
            byte[] key = sha1Truncated("RightsWATCH-" + date + "-RightsWATCH");
            byte[] iv = sha1Truncated("RightsWATCH-" + accountName.toUpperCase(Locale.ENGLISH) + "-RightsWATCH");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (BadPaddingException e) {
            return null;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static byte[] sha1Truncated(String text) throws GeneralSecurityException {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)), 16);
    }

    /** Certify: ERROR:0 bad request, 1 no account, 2 bad machine signature, 3 time too far off. */
    String certify(String params, final Account account) {
        return withParameters(params, account, "ERROR:2", new Reading() {
            @Override
            public String read(String accountName, byte[] plain) throws Exception {
                String text = new String(plain, StandardCharsets.US_ASCII);
                int bar = text.indexOf('|');
                if (bar < 0)
                    return null;
                String signed = text.substring(bar + 1);
                String[] lines = new String(Base64.getDecoder().decode(signed), StandardCharsets.UTF_8).split("\n");
                if (lines.length != 3)
                    return null;
                PublicKey machineKey = RightsCrypto.publicKey(Base64.getDecoder().decode(lines[0]));
                if (!RightsCrypto.verify(machineKey, signed.getBytes(StandardCharsets.US_ASCII),
                        Base64.getDecoder().decode(text.substring(0, bar))))
                    return null;
                if (Math.abs(System.currentTimeMillis() / 1000L - Long.parseLong(lines[2].trim())) > CLOCK_SKEW_SECONDS)
                    return "ERROR:3";
                return RightsCrypto.base64(accountCertificate(accountName, account, machineKey).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static String accountCertificate(String accountName, Account account, PublicKey machineKey)
            throws GeneralSecurityException {
        KeyPair keys = RightsCrypto.accountKeys(account.ntName(), true);
        byte[] transportKey = RightsCrypto.random(32);
        byte[] privateKey = RightsCrypto.concat(RightsCrypto.wrap(machineKey, transportKey),
                RightsCrypto.seal(transportKey, keys.getPrivate().getEncoded()));
        return RightsCrypto.signedDocument("Rights-Account-Certificate",
                RightsCrypto.element("ISSUEDTIME", String.valueOf(System.currentTimeMillis() / 1000L))
                + RightsCrypto.element("PRINCIPAL", accountName)
                + RightsCrypto.element("EMAIL", account.email)
                + RightsCrypto.element("ISSUERKEY", RightsCrypto.base64(RightsCrypto.serviceKeys().getPublic().getEncoded()))
                + RightsCrypto.element("MACHINEKEY", RightsCrypto.base64(machineKey.getEncoded()))
                + RightsCrypto.element("PUBLICKEY", RightsCrypto.base64(keys.getPublic().getEncoded()))
                + RightsCrypto.element("PRIVATEKEY", RightsCrypto.base64(privateKey)));
    }

    /**
     * AcquireEUL: ERROR:0 bad request, 1 account not certified, 2 license not issued by this service,
     * 3 wrong plug-in id, 5 no rights to the content.
     */
    String acquireEul(String params, final Account account) {
        return withParameters(params, account, "ERROR:0", new Reading() {
            @Override
            public String read(String accountName, byte[] plain) throws Exception {
                byte[] decoded = Base64.getDecoder().decode(new String(plain, StandardCharsets.US_ASCII));
                int plugin = (decoded[0] & 0xFF) | (decoded[1] & 0xFF) << 8 | (decoded[2] & 0xFF) << 16 | (decoded[3] & 0xFF) << 24;
                String xrml = new String(decoded, 4, decoded.length - 4, StandardCharsets.UTF_8);
                if (!xrml.contains("<XrML"))
                    return null;
                if (plugin != 31)
                    return "ERROR:3";
                KeyPair keys = RightsCrypto.accountKeys(account.ntName(), false);
                if (keys == null)
                    return "ERROR:1";
                License license = License.read(xrml);
                if (license == null)
                    return "ERROR:2";
                Set<String> rights = rights(account, license);
                if (!rights.contains("VIEW"))
                    return "ERROR:5";
                long now = System.currentTimeMillis() / 1000L;
                long days = Long.parseLong(data.getProperty("licence.days", "30"));
                return RightsCrypto.signedDocument("Use-License",
                        RightsCrypto.element("ISSUEDTIME", String.valueOf(now))
                        + RightsCrypto.element("VALIDUNTIL", String.valueOf(now + days * 86400L))
                        + RightsCrypto.element("OBJECT", license.objectId)
                        + RightsCrypto.element("PRINCIPAL", accountName)
                        + RightsCrypto.element("PUBLICKEY", RightsCrypto.base64(keys.getPublic().getEncoded()))
                        + RightsCrypto.element("RIGHTSDATA", RightsCrypto.base64(
                                rightsLine(license, rights).getBytes(StandardCharsets.UTF_8)))
                        + RightsCrypto.element("CONTENTKEY", RightsCrypto.base64(
                                RightsCrypto.wrap(keys.getPublic(), license.contentKey))));
            }
        });
    }

    // ---------------------------------------------------------------- licensing (RMS SDK stand-in)

    private void licensing(HttpExchange exchange, byte[] body) throws Exception {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Account account = authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)
                ? accounts.forToken(authorization.substring(7)) : null;
        if (account == null) {
            respond(exchange, 401, "text/plain; charset=utf-8", "The rights service did not accept the sign-in.");
            return;
        }
        String request = new String(body, StandardCharsets.UTF_8);
        String publicKey = RightsCrypto.tag(request, "PublicKey");
        String encodedLicense = RightsCrypto.tag(request, "PublishingLicense");
        License license = encodedLicense == null ? null
                : License.read(new String(RightsCrypto.unbase64(encodedLicense), StandardCharsets.UTF_8));
        if (publicKey == null || license == null) {
            respond(exchange, 400, "text/plain; charset=utf-8", "This content was not protected by this rights service.");
            return;
        }
        Set<String> rights = rights(account, license);
        if (!rights.contains("VIEW")) {
            respond(exchange, 403, "text/plain; charset=utf-8", "You have no rights to open this content.");
            return;
        }
        String template = templatePrefix(license.templateId);
        StringBuilder list = new StringBuilder();
        for (String right : rights)
            list.append(list.length() == 0 ? "" : ",").append(right);
        respond(exchange, 200, "text/xml; charset=utf-8", "<License>"
                + RightsCrypto.element("Owner", license.owner)
                + RightsCrypto.element("Name", template == null ? "" : data.getProperty(template + "name", ""))
                + RightsCrypto.element("TemplateId", template == null ? "" : license.templateId)
                + RightsCrypto.element("Rights", list.toString())
                + RightsCrypto.element("ContentKey", RightsCrypto.base64(RightsCrypto.wrap(
                        RightsCrypto.publicKey(RightsCrypto.unbase64(publicKey)), license.contentKey)))
                + "</License>");
    }

    // ---------------------------------------------------------------- rights

    /** A publishing license of this service, read and checked. */
    static final class License {
        String objectId;
        String owner;
        String templateId;
        byte[] contentKey;

        static License read(String xrml) {
            if (!RightsCrypto.issuedByService(xrml))
                return null;
            try {
                License license = new License();
                license.objectId = RightsCrypto.tag(xrml, "ID");
                license.owner = RightsCrypto.tag(xrml, "OWNER");
                license.templateId = RightsCrypto.tag(xrml, "TEMPLATE");
                license.contentKey = RightsCrypto.unwrap(RightsCrypto.serviceKeys().getPrivate(),
                        RightsCrypto.unbase64(RightsCrypto.tag(xrml, "CONTENTKEY")));
                return license;
            } catch (GeneralSecurityException e) {
                return null;
            }
        }
    }

    /** The rights the account holds on the content: all for its owner, else its template's grants. */
    Set<String> rights(Account account, License license) {
        Set<String> rights = new LinkedHashSet<String>();
        if (license.owner != null && license.owner.equalsIgnoreCase(account.email)) {
            rights.addAll(OWNER_RIGHTS);
            rights.addAll(FLAG_RIGHTS);
            return rights;
        }
        String template = templatePrefix(license.templateId);
        if (template == null)
            return rights;
        String grant = template + "grant.";
        for (String key : data.stringPropertyNames()) {
            if (!key.startsWith(grant))
                continue;
            String who = key.substring(grant.length());
            if (who.equals("*") || who.equalsIgnoreCase(account.email) || who.equalsIgnoreCase(account.ntName()))
                for (String right : data.getProperty(key).split(","))
                    if (!right.trim().isEmpty())
                        rights.add(right.trim().toUpperCase(Locale.ROOT));
        }
        return rights;
    }

    /** "<name>;<mark>;<colour>\n<owner>;<n>;<n>..." with the numbers of the rights held. */
    private String rightsLine(License license, Set<String> rights) {
        String template = templatePrefix(license.templateId);
        StringBuilder line = new StringBuilder(template == null ? "Custom;-2;0"
                : data.getProperty(template + "name") + ";" + data.getProperty(template + "mark") + ";"
                + data.getProperty(template + "colour"));
        line.append('\n').append(license.owner);
        for (int i = 0; i < FLAG_RIGHTS.size(); i++)
            if (rights.contains(FLAG_RIGHTS.get(i)) || (FLAG_RIGHTS.get(i).equals("REPLY") && rights.contains("REPLYALL")))
                line.append(';').append(i);
        return line.toString();
    }

    /** "template.<n>." of the template with that id, or null. */
    private String templatePrefix(String templateId) {
        if (templateId == null)
            return null;
        for (String key : data.stringPropertyNames())
            if (key.startsWith("template.") && key.endsWith(".id") && data.getProperty(key).trim().equalsIgnoreCase(templateId.trim()))
                return key.substring(0, key.length() - 2);
        return null;
    }

    // ---------------------------------------------------------------- HTTP and XML

    private static Element firstElement(Element parent, String localNamePrefix) {
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localNamePrefix == null || n.getLocalName().startsWith(localNamePrefix)))
                return (Element) n;
        return null;
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static void respond(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
