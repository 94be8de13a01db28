/*
 * Checks each request's Authorization header with NTLM, Basic or, when enabled, bearer tokens
 * against Accounts, puts the account in the USER attribute for the wrapped handler, and otherwise
 * answers 401.
 */
package stubserver;

import java.io.IOException;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the Windows authentication in front of the app's servers: NTLM (per connection,
 * as IIS does it), Basic, and optionally OAuth bearer tokens. An authenticated request goes on to
 * the wrapped handler with its account in the exchange attribute {@link #USER}; any other gets
 * 401 with the challenges.
 */
public final class HttpAuth implements HttpHandler {

    /** Exchange attribute holding the authenticated {@link Accounts.Account}. */
    public static final String USER = "stubserver.user";

    private final Accounts accounts;
    private final HttpHandler inner;
    private final boolean bearer;
    private final String domain;
    private final Map<String, Ntlm.Challenge> pending = bounded();
    private final Map<String, Accounts.Account> connections = bounded();

    public HttpAuth(Accounts accounts, HttpHandler inner, boolean bearer) {
        this.accounts = accounts;
        this.inner = inner;
        this.bearer = bearer;
        this.domain = accounts.all().get(0).domain;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Accounts.Account account = authenticate(ex);
            if (account != null) {
                ex.setAttribute(USER, account);
                inner.handle(ex);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            ex.close();
            throw e;
        }
    }

    /** The account, or null after a 401 has been sent. */
    private Accounts.Account authenticate(HttpExchange ex) throws IOException {
        // An NTLM login is tied to the client's address and port string, and the two maps keep at
        // most 1000 of them, dropping the eldest; IIS ties it to the TCP connection itself.
        String connection = String.valueOf(ex.getRemoteAddress());
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null) {
            Accounts.Account known = connections.get(connection);
            if (known != null)
                return known;
            return reject(ex, connection, null);
        }
        int space = header.indexOf(' ');
        String scheme = space < 0 ? header : header.substring(0, space);
        String value = space < 0 ? "" : header.substring(space + 1).trim();
        if (scheme.equalsIgnoreCase("NTLM")) {
            byte[] msg = decode(value);
            int type = Ntlm.type(msg);
            if (type == 1) {
                Ntlm.Challenge c = new Ntlm.Challenge(Ntlm.negotiateFlags(msg), domain, "STUBSERVER");
                pending.put(connection, c);
                connections.remove(connection);
                return reject(ex, connection, "NTLM " + Base64.getEncoder().encodeToString(c.message));
            }
            if (type == 3) {
                Ntlm.Challenge c = pending.remove(connection);
                Ntlm.Authenticate auth = Ntlm.parseAuthenticate(msg);
                Accounts.Account a = accounts.find(auth.user, auth.domain);
                if (c != null && a != null && Ntlm.verify(c, auth, a.password, a.domain)) {
                    connections.put(connection, a);
                    return a;
                }
            }
        } else if (scheme.equalsIgnoreCase("Basic")) {
            String pair = new String(decode(value), Xml.UTF8);
            int colon = pair.indexOf(':');
            Accounts.Account a = colon < 0 ? null
                    : accounts.check(pair.substring(0, colon), null, pair.substring(colon + 1));
            if (a != null)
                return a;
        } else if (scheme.equalsIgnoreCase("Bearer") && bearer) {
            Accounts.Account a = accounts.forToken(value);
            if (a != null)
                return a;
        }
        connections.remove(connection);
        return reject(ex, connection, null);
    }

    private Accounts.Account reject(HttpExchange ex, String connection, String ntlmChallenge) throws IOException {
        Xml.readAll(ex.getRequestBody());
        if (ntlmChallenge != null) {
            ex.getResponseHeaders().add("WWW-Authenticate", ntlmChallenge);
        } else {
            ex.getResponseHeaders().add("WWW-Authenticate", "NTLM");
            ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"" + domain + "\"");
        }
        ex.sendResponseHeaders(401, -1);
        ex.close();
        return null;
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (RuntimeException e) {
            return new byte[0];
        }
    }

    private static <V> Map<String, V> bounded() {
        return Collections.synchronizedMap(new LinkedHashMap<String, V>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, V> eldest) {
                return size() > 1000;
            }
        });
    }
}
