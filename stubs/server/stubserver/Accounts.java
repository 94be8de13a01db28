package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the directory that the app's servers authenticate against: the accounts of
 * accounts.properties, matched by any of the user-name forms the app sends, and the OAuth bearer
 * tokens issued to them.
 */
public final class Accounts {

    /** One directory account. */
    public static final class Account {
        public final String userName;
        public final String domain;
        public final String password;
        public final String displayName;
        /** Primary SMTP address; the launcher may move it to another mail domain. */
        public volatile String email;

        Account(String userName, String domain, String password, String displayName, String email) {
            this.userName = userName;
            this.domain = domain;
            this.password = password;
            this.displayName = displayName;
            this.email = email;
        }

        public String mailDomain() {
            return email.substring(email.indexOf('@') + 1);
        }

        /** DOMAIN\\user, the form the web service receives. */
        public String ntName() {
            return domain + "\\" + userName;
        }
    }

    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, Account> tokens = Collections.synchronizedMap(new HashMap<String, Account>());
    private final SecureRandom random = new SecureRandom();

    public Accounts(File file) throws IOException {
        Properties props = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        for (String key : props.stringPropertyNames()) {
            if (key.endsWith(".password")) {
                String user = key.substring(0, key.length() - ".password".length());
                accounts.add(new Account(user, props.getProperty(user + ".domain", ""),
                        props.getProperty(key), props.getProperty(user + ".name", user),
                        props.getProperty(user + ".email", user + "@localhost")));
            }
        }
        if (accounts.isEmpty())
            throw new IOException("no account in " + file);
    }

    public List<Account> all() {
        return Collections.unmodifiableList(accounts);
    }

    /**
     * Finds the account a user name names. Accepted forms: user (with an empty or matching
     * domain), DOMAIN\\user, user@DOMAIN, the e-mail address, and user@mail-domain.
     */
    public Account find(String user, String domain) {
        if (user == null || user.isEmpty())
            return null;
        int slash = user.indexOf('\\');
        if (slash >= 0) {
            domain = user.substring(0, slash);
            user = user.substring(slash + 1);
        }
        for (Account a : accounts) {
            int at = user.indexOf('@');
            if (at >= 0) {
                String local = user.substring(0, at);
                String suffix = user.substring(at + 1);
                if (user.equalsIgnoreCase(a.email)
                        || (local.equalsIgnoreCase(a.userName)
                            && (suffix.equalsIgnoreCase(a.domain) || suffix.equalsIgnoreCase(a.mailDomain()))))
                    return a;
            } else if (user.equalsIgnoreCase(a.userName)
                    && (domain == null || domain.isEmpty() || domain.equalsIgnoreCase(a.domain))) {
                return a;
            }
        }
        return null;
    }

    /** The account with that e-mail address, or null. */
    public Account byEmail(String email) {
        if (email == null)
            return null;
        for (Account a : accounts)
            if (a.email.equalsIgnoreCase(email.trim()))
                return a;
        return null;
    }

    /** Checks a user name and password as a Basic or body credential. */
    public Account check(String user, String domain, String password) {
        Account a = find(user, domain);
        return (a != null && a.password.equals(password)) ? a : null;
    }

    public String issueToken(Account account) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        String token = sb.toString();
        tokens.put(token, account);
        return token;
    }

    /**
     * The account of a bearer token: one issued here, or a sign-in token of the ADAL stand-in (an
     * unsigned JWT whose upn names the account and whose exp has not passed).
     */
    public Account forToken(String token) {
        if (token == null)
            return null;
        Account issued = tokens.get(token.trim());
        if (issued != null)
            return issued;
        String[] parts = token.trim().split("\\.");
        if (parts.length < 2)
            return null;
        String payload;
        try {
            payload = new String(Base64.getUrlDecoder().decode(parts[1]), "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
        Matcher upn = Pattern.compile("\"upn\"\\s*:\\s*\"([^\"]*)\"").matcher(payload);
        Matcher exp = Pattern.compile("\"exp\"\\s*:\\s*(\\d+)").matcher(payload);
        if (!upn.find() || (exp.find() && Long.parseLong(exp.group(1)) * 1000 < System.currentTimeMillis()))
            return null;
        return find(upn.group(1), null);
    }
}
