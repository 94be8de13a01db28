/*
 * Reads classification.xml once, at construction, into public lists of companies, departments,
 * levels, plug-ins and roles. Each level's rights are looked up from the rights service's
 * properties by matching its template GUID. A missing attribute that must be a number makes the
 * constructor throw a NumberFormatException.
 */
package stubserver.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;

import stubserver.Xml;

/**
 * The classification configuration of the config-service replacement, read from
 * classification.xml: companies, departments, levels with their colours, templates and rights,
 * and the licence plug-ins.
 */
public final class Classification {

    /** The template text that stands for "no template". */
    public static final String NO_TEMPLATE = "eA==";
    /** The template text of the special do-not-forward class. */
    public static final String MARKER_TEMPLATE = "X19TUEVDSUFMLUNMQVNTLURORl9f";
    /** The licensed plug-in that the app checks; the replacement never enables it. */
    public static final int LICENSED_PLUGIN = 31;

    public static final class Unit {
        public int id;
        public int parent;
        public String name;
        public String acronym;
    }

    public static final class Level {
        public int id;
        public int parent;
        public String name;
        public String acronym;
        public String color;
        public int priority;
        public boolean confirm;
        public boolean exterior;
        public String state;
        public String description;
        /** Template GUID with braces, "marker", or "none". */
        public String template;
        /** What the template grants everyone (the owner of protected content has every right). */
        public List<String> rights;

        /** True when mail of this level is protected (it has a real template). */
        public boolean isProtected() {
            return template.startsWith("{");
        }

        public boolean grants(String right) {
            return rights.contains(right);
        }

        /** strTemplateXmlHex: the Base64 XrML template, or one of the two special values. */
        public String templateText() {
            if (template.equals("marker"))
                return MARKER_TEMPLATE;
            if (!isProtected())
                return NO_TEMPLATE;
            StringBuilder sb = new StringBuilder();
            sb.append("<XrML version=\"1.2\"><BODY type=\"Microsoft Rights Label\" version=\"3.0\">")
                    .append("<DESCRIPTOR><OBJECT><ID type=\"MS-GUID\">").append(template).append("</ID>")
                    .append("<NAME>LCID 1033:NAME ").append(Xml.escape(name)).append(";DESCRIPTION ")
                    .append(Xml.escape(description)).append(";</NAME></OBJECT></DESCRIPTOR>")
                    .append("<WORK><RIGHTSGROUP name=\"Main-Rights\"><RIGHTSLIST>");
            for (String right : rights)
                sb.append('<').append(right).append("><CONDITIONLIST><ACCESS><PRINCIPAL><OBJECT>")
                        .append("<ID type=\"Internal\">Anyone</ID></OBJECT></PRINCIPAL></ACCESS>")
                        .append("</CONDITIONLIST></").append(right).append('>');
            sb.append("</RIGHTSLIST></RIGHTSGROUP></WORK></BODY></XrML>");
            return Base64.getEncoder().encodeToString(sb.toString().getBytes(Xml.UTF8));
        }
    }

    public static final class Plugin {
        public int id;
        public String name;
        public boolean enabled;
    }

    public final int configVersion;
    public final int productVersion;
    public final List<String> interfaces;
    public final List<Unit> companies = new ArrayList<Unit>();
    public final List<Unit> departments = new ArrayList<Unit>();
    public final List<Level> levels = new ArrayList<Level>();
    public final List<Plugin> plugins = new ArrayList<Plugin>();
    public final List<Integer> roles = new ArrayList<Integer>();

    /**
     * Reads classification.xml, and the rights each template grants everyone from the rights
     * service's data (rightsserver/rights.properties: template.N.id, template.N.grant.*).
     */
    public Classification(File file, File rightsData) throws IOException {
        Properties grants = new Properties();
        InputStream rin = new FileInputStream(rightsData);
        try {
            grants.load(rin);
        } finally {
            rin.close();
        }
        InputStream in = new FileInputStream(file);
        Element root;
        try {
            root = Xml.parse(Xml.readAll(in)).getDocumentElement();
        } finally {
            in.close();
        }
        configVersion = Integer.parseInt(root.getAttribute("configVersion"));
        productVersion = Integer.parseInt(root.getAttribute("productVersion"));
        interfaces = Collections.unmodifiableList(Arrays.asList(root.getAttribute("interfaces").trim().split("\\s+")));
        for (Element e : Xml.children(root, "company"))
            companies.add(unit(e));
        for (Element e : Xml.children(root, "department"))
            departments.add(unit(e));
        for (Element e : Xml.children(root, "level")) {
            Level l = new Level();
            l.id = Integer.parseInt(e.getAttribute("id"));
            l.parent = Integer.parseInt(e.getAttribute("parent"));
            l.name = e.getAttribute("name");
            l.acronym = e.getAttribute("acronym");
            l.color = e.getAttribute("color");
            l.priority = Integer.parseInt(e.getAttribute("priority"));
            l.confirm = Boolean.parseBoolean(e.getAttribute("confirm"));
            l.exterior = Boolean.parseBoolean(e.getAttribute("exterior"));
            l.state = e.getAttribute("state");
            l.description = e.getAttribute("description");
            l.template = e.getAttribute("template");
            l.rights = templateRights(grants, l.template);
            levels.add(l);
        }
        for (Element e : Xml.children(root, "plugin")) {
            Plugin p = new Plugin();
            p.id = Integer.parseInt(e.getAttribute("id"));
            p.name = e.getAttribute("name");
            p.enabled = Boolean.parseBoolean(e.getAttribute("enabled"));
            plugins.add(p);
        }
        for (Element e : Xml.children(root, "role"))
            roles.add(Integer.valueOf(e.getTextContent().trim()));
    }

    /**
     * Matches on the id key, ignoring case, and takes the sibling grant list. For example,
     * template.2.id=ab12 and template.2.grant.*=VIEW, PRINT give ["VIEW", "PRINT"] for the
     * template "{AB12}". A template with no matching id, or an empty grant list, gives an empty
     * list.
     */
    private static List<String> templateRights(Properties grants, String template) {
        for (String key : grants.stringPropertyNames())
            if (key.endsWith(".id") && template.equalsIgnoreCase("{" + grants.getProperty(key).trim() + "}")) {
                String rights = grants.getProperty(key.substring(0, key.length() - 3) + ".grant.*", "").trim();
                return rights.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(rights.split("\\s*,\\s*"));
            }
        return Collections.emptyList();
    }

    private static Unit unit(Element e) {
        Unit u = new Unit();
        u.id = Integer.parseInt(e.getAttribute("id"));
        u.parent = e.hasAttribute("parent") ? Integer.parseInt(e.getAttribute("parent")) : 0;
        u.name = e.getAttribute("name");
        u.acronym = e.getAttribute("acronym");
        return u;
    }

    public Level level(int id) {
        for (Level l : levels)
            if (l.id == id)
                return l;
        return null;
    }
}
