/*
 * Answers SOAP POSTs for the classification configuration service: GetConfigVersioned, when its
 * version is one listed in the classification data, gets the companies, departments, levels, a
 * SHA-256 signature over them and the plug-in licence flags, GetConfigVersion gets only the
 * version numbers, and any other operation gets a SOAP fault.
 */
package stubserver.config;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import stubserver.Accounts;
import stubserver.HttpAuth;
import stubserver.Xml;

/**
 * Stand-in for the classification configuration web service (mlsservice.asmx, namespace
 * csw.mls.webservice): GetConfigVersioned answers the configuration of classification.xml for the
 * authenticated user, GetConfigVersion its version numbers. It is also the app's licence server
 * and always refuses: the licensed plug-in is never answered enabled. Runs behind {@link HttpAuth}.
 */
public final class ConfigService implements HttpHandler {

    static final String NS = "csw.mls.webservice";

    private final Classification classification;

    public ConfigService(Classification classification) {
        this.classification = classification;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body = Xml.readAll(ex.getRequestBody());
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            Xml.send(ex, 200, "text/html; charset=utf-8",
                    "<html><body><h1>MLS configuration service</h1><p>Operations: GetConfigVersioned, GetConfigVersion.</p></body></html>");
            return;
        }
        Accounts.Account user = (Accounts.Account) ex.getAttribute(HttpAuth.USER);
        Element op;
        try {
            op = Xml.soapOperation(Xml.parse(body));
        } catch (IOException e) {
            Xml.send(ex, 400, "text/plain", "Bad request: " + e.getMessage());
            return;
        }
        String name = op == null ? "" : Xml.local(op);
        if (name.equals("GetConfigVersioned")) {
            String version = Xml.text(op, "e_version");
            version = version == null ? "" : version.trim();
            if (!classification.interfaces.contains(version)) {
                Xml.send(ex, 500, "text/xml; charset=utf-8", Xml.soapFault("Client",
                        "Server was unable to read request. ---> There is an error in XML document. ---> Instance validation error: '"
                                + version + "' is not a valid value for EInterfaceGetConfigVersion."));
                return;
            }
            Xml.send(ex, 200, "text/xml; charset=utf-8", Xml.soapEnvelope(configResponse(user, version)));
        } else if (name.equals("GetConfigVersion")) {
            StringBuilder sb = new StringBuilder("<GetConfigVersionResponse xmlns=\"" + NS + "\"><GetConfigVersionResult>");
            Xml.leaf(sb, "ConfigVersion", classification.configVersion);
            Xml.leaf(sb, "ProductVersion", classification.productVersion);
            sb.append("</GetConfigVersionResult></GetConfigVersionResponse>");
            Xml.send(ex, 200, "text/xml; charset=utf-8", Xml.soapEnvelope(sb.toString()));
        } else {
            Xml.send(ex, 500, "text/xml; charset=utf-8",
                    Xml.soapFault("Client", "Server did not recognize the value of HTTP Header SOAPAction: " + NS + "/" + name + "."));
        }
    }

    private String configResponse(Accounts.Account user, String version) {
        StringBuilder c = new StringBuilder();
        c.append("<cVersion>");
        Xml.leaf(c, "ConfigVersion", classification.configVersion);
        Xml.leaf(c, "ProductVersion", classification.productVersion);
        c.append("</cVersion>");
        Xml.leaf(c, "strUserEmail", user.email);
        c.append("<saCompanies>");
        for (Classification.Unit u : classification.companies) {
            c.append("<SCompany>");
            Xml.leaf(c, "strName", u.name);
            Xml.leaf(c, "strAcronym", u.acronym);
            Xml.leaf(c, "unId", u.id);
            c.append("</SCompany>");
        }
        c.append("</saCompanies><saDepartments>");
        for (Classification.Unit u : classification.departments) {
            c.append("<SDepartment>");
            Xml.leaf(c, "strName", u.name);
            Xml.leaf(c, "strAcronym", u.acronym);
            Xml.leaf(c, "unId", u.id);
            Xml.leaf(c, "unParentId", u.parent);
            c.append("</SDepartment>");
        }
        c.append("</saDepartments><saLevels>");
        for (Classification.Level l : classification.levels) {
            c.append("<SLevel>");
            Xml.leaf(c, "unParentId", l.parent);
            Xml.leaf(c, "strName", l.name);
            Xml.leaf(c, "strAcronym", l.acronym);
            Xml.leaf(c, "unId", l.id);
            Xml.leaf(c, "strTemplateXmlHex", l.templateText());
            Xml.leaf(c, "eLevelState", l.state);
            Xml.leaf(c, "bExchangeExteriorEmailsAllowed", l.exterior);
            Xml.leaf(c, "bRequiresConfirmation", l.confirm);
            Xml.leaf(c, "unPriority", l.priority);
            Xml.leaf(c, "strDescription", l.description);
            c.append("<strLevelColor>");
            Xml.leaf(c, "string", l.color);
            c.append("</strLevelColor></SLevel>");
        }
        c.append("</saLevels>");
        Xml.leaf(c, "btaSignature", signature(c.toString()));
        c.append("<saLicenseProperties>");
        for (Classification.Plugin p : classification.plugins) {
            c.append("<sLicenseProperties>");
            Xml.leaf(c, "strPlugInName", p.name);
            Xml.leaf(c, "nPluginId", p.id);
            // The licence is refused: the licensed plug-in is never enabled, whatever the data says.
            Xml.leaf(c, "bEnabled", p.enabled && p.id != Classification.LICENSED_PLUGIN);
            c.append("</sLicenseProperties>");
        }
        c.append("</saLicenseProperties>");
        if (version.endsWith("9_0_0") && !classification.roles.isEmpty()) {
            c.append("<uiUserRoles>");
            for (Integer role : classification.roles)
                Xml.leaf(c, "int", role);
            c.append("</uiUserRoles>");
        }
        return "<GetConfigVersionedResponse xmlns=\"" + NS + "\"><GetConfigVersionedResult>" + c
                + "</GetConfigVersionedResult></GetConfigVersionedResponse>";
    }

    /** Digest of the configuration content, sent as its signature. */
    private static String signature(String content) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(content.getBytes(Xml.UTF8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
