/*
 * Answers POX Autodiscover POSTs: only the served mailbox's address, asked with the Outlook
 * response schema, gets settings that point both protocol entries at the EWS path on the Host the
 * client used, while every other request gets an Autodiscover error document.
 */
package stubserver.ews;

import java.io.IOException;
import java.util.UUID;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import stubserver.Accounts;
import stubserver.HttpAuth;
import stubserver.Xml;

/**
 * Stand-in for Exchange Autodiscover (POX, /autodiscover/autodiscover.xml): for the address of the
 * mailbox the Exchange replacement serves, it answers the EWS address on the host the client
 * reached; any other address gets the "e-mail address cannot be found" error. Runs behind
 * {@link HttpAuth}.
 */
public final class AutodiscoverService implements HttpHandler {

    static final String OUTLOOK_SCHEMA = "http://schemas.microsoft.com/exchange/autodiscover/outlook/responseschema/2006a";

    private final Mailbox mailbox;

    public AutodiscoverService(Mailbox mailbox) {
        this.mailbox = mailbox;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body = Xml.readAll(ex.getRequestBody());
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            Xml.send(ex, 200, "text/xml; charset=utf-8", error("600", "Invalid Request"));
            return;
        }
        Element request;
        try {
            request = Xml.child(Xml.parse(body).getDocumentElement(), "Request");
        } catch (IOException e) {
            request = null;
        }
        String email = Xml.text(request, "EMailAddress");
        String schema = Xml.text(request, "AcceptableResponseSchema");
        Accounts.Account owner = mailbox.owner();
        if (request == null || email == null) {
            Xml.send(ex, 200, "text/xml; charset=utf-8", error("600", "Invalid Request"));
        } else if (schema == null || !schema.trim().equals(OUTLOOK_SCHEMA)) {
            Xml.send(ex, 200, "text/xml; charset=utf-8", error("601", "The requested schema is not available."));
        } else if (!email.trim().equalsIgnoreCase(owner.email)) {
            Xml.send(ex, 200, "text/xml; charset=utf-8", error("500", "The e-mail address cannot be found."));
        } else {
            String host = ex.getRequestHeaders().getFirst("Host");
            String ews = "https://" + host + "/EWS/Exchange.asmx";
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><Autodiscover xmlns=\"http://schemas.microsoft.com/exchange/autodiscover/responseschema/2006\">")
                    .append("<Response xmlns=\"").append(OUTLOOK_SCHEMA).append("\"><User>");
            Xml.leaf(sb, "DisplayName", owner.displayName);
            Xml.leaf(sb, "LegacyDN", "/o=" + owner.domain + "/ou=Exchange Administrative Group/cn=Recipients/cn=" + owner.userName);
            Xml.leaf(sb, "AutoDiscoverSMTPAddress", owner.email);
            Xml.leaf(sb, "DeploymentId", UUID.nameUUIDFromBytes(owner.domain.getBytes(Xml.UTF8)));
            sb.append("</User><Account><AccountType>email</AccountType><Action>settings</Action>");
            for (String type : new String[] {"EXCH", "EXPR"}) {
                sb.append("<Protocol>");
                Xml.leaf(sb, "Type", type);
                Xml.leaf(sb, "Server", host);
                Xml.leaf(sb, "ASUrl", ews);
                Xml.leaf(sb, "EwsUrl", ews);
                Xml.leaf(sb, "SSL", "On");
                Xml.leaf(sb, "AuthPackage", "Ntlm");
                sb.append("</Protocol>");
            }
            sb.append("</Account></Response></Autodiscover>");
            Xml.send(ex, 200, "text/xml; charset=utf-8", sb.toString());
        }
    }

    private static String error(String code, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><Autodiscover xmlns=\"http://schemas.microsoft.com/exchange/autodiscover/responseschema/2006\">")
                .append("<Response><Error Time=\"").append(Mailbox.isoDate(System.currentTimeMillis()))
                .append("\" Id=\"").append(Math.abs(message.hashCode())).append("\">");
        Xml.leaf(sb, "ErrorCode", code);
        Xml.leaf(sb, "Message", message);
        sb.append("<DebugData /></Error></Response></Autodiscover>");
        return sb.toString();
    }
}
