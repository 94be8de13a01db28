package stubserver.ews;

import java.util.Locale;

import org.w3c.dom.Element;

import stubserver.Xml;

/**
 * Part of the Exchange replacement: evaluates an EWS search expression (And, Or, Not, IsEqualTo and
 * the other comparisons, Contains, Exists) on a message or a folder, and reads the field values
 * that the expressions and sort orders name.
 */
final class Restriction {

    private Restriction() {
    }

    static boolean matches(Element expr, Object target, Mailbox mailbox) {
        String op = Xml.local(expr);
        if (op.equals("And") || op.equals("Or")) {
            boolean and = op.equals("And");
            for (Element e : Xml.children(expr, null))
                if (matches(e, target, mailbox) != and)
                    return !and;
            return and;
        }
        if (op.equals("Not"))
            return !matches(Xml.firstElement(expr), target, mailbox);
        Element uri = Xml.child(expr, "FieldURI");
        Object left = uri == null ? null : value(Xml.attr(uri, "FieldURI"), target, mailbox);
        if (op.equals("Exists"))
            return left != null;
        // Only a Constant on the right side is read, so comparing two fields, which EWS allows
        // through FieldURIOrConstant, gives false here.
        Element constant = Xml.path(expr, "FieldURIOrConstant", "Constant");
        if (op.equals("Contains")) {
            constant = Xml.child(expr, "Constant");
            if (left == null || constant == null)
                return false;
            // Only values starting with Ignore fold case, so LooseAndIgnoreCase stays
            // case-sensitive here, unlike EWS.
            boolean ignoreCase = String.valueOf(Xml.attr(expr, "ContainmentComparison")).startsWith("Ignore");
            String text = ignoreCase ? left.toString().toLowerCase(Locale.ROOT) : left.toString();
            String part = Xml.attr(constant, "Value");
            part = ignoreCase ? part.toLowerCase(Locale.ROOT) : part;
            String mode = String.valueOf(Xml.attr(expr, "ContainmentMode"));
            if (mode.equals("FullString")) return text.equals(part);
            if (mode.equals("Prefixed")) return text.startsWith(part);
            // PrefixOnWords and ExactPhrase fall to a substring test here, where EWS matches
            // PrefixOnWords only at word starts.
            return text.contains(part);
        }
        if (left == null || constant == null)
            return false;
        int c = compare(left, parse(Xml.attr(constant, "Value"), left));
        if (op.equals("IsEqualTo")) return c == 0;
        if (op.equals("IsNotEqualTo")) return c != 0;
        if (op.equals("IsGreaterThan")) return c > 0;
        if (op.equals("IsGreaterThanOrEqualTo")) return c >= 0;
        if (op.equals("IsLessThan")) return c < 0;
        if (op.equals("IsLessThanOrEqualTo")) return c <= 0;
        // Other operators, such as the EWS Excludes bitmask test, give false here instead of being
        // evaluated.
        return false;
    }

    /** A field of a message or folder: a String, Long (dates, counts) or Boolean, or null. */
    static Object value(String fieldUri, Object target, Mailbox mailbox) {
        if (fieldUri == null)
            return null;
        if (target instanceof Mailbox.Message) {
            Mailbox.Message m = (Mailbox.Message) target;
            if (fieldUri.equals("item:ItemClass")) return m.itemClass;
            if (fieldUri.equals("item:Subject")) return m.subject;
            // DateTimeSent gives the received time here; Exchange keeps the two apart.
            if (fieldUri.equals("item:DateTimeReceived") || fieldUri.equals("item:DateTimeSent")) return m.received;
            if (fieldUri.equals("item:HasAttachments")) return hasAttachments(m);
            if (fieldUri.equals("message:IsRead")) return m.read;
            if (fieldUri.equals("message:From")) return m.from.email;
            return null;
        }
        Mailbox.Folder f = (Mailbox.Folder) target;
        if (fieldUri.equals("folder:FolderClass")) return f.folderClass.isEmpty() ? null : f.folderClass;
        if (fieldUri.equals("folder:DisplayName")) return f.displayName;
        if (fieldUri.equals("folder:TotalCount")) return (long) mailbox.messages(f).size();
        if (fieldUri.equals("folder:UnreadCount")) return (long) mailbox.unreadCount(f);
        return null;
    }

    static int compare(Object a, Object b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Long && b instanceof Long)
            return ((Long) a).compareTo((Long) b);
        if (a instanceof Boolean && b instanceof Boolean)
            return ((Boolean) a).compareTo((Boolean) b);
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /** Reads a constant as the type of the field it is compared with. */
    private static Object parse(String constant, Object like) {
        if (constant == null)
            return null;
        try {
            if (like instanceof Long)
                return constant.contains("T") ? Mailbox.parseIsoDate(constant) : Long.valueOf(constant.trim());
            if (like instanceof Boolean)
                return Boolean.valueOf(constant.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        return constant;
    }

    static boolean hasAttachments(Mailbox.Message m) {
        for (Mailbox.Attachment a : m.attachments)
            if (!a.inline)
                return true;
        return false;
    }

    /** The text of an HTML body, as Exchange gives it for a Text body or PR_BODY. */
    static String plainText(String html) {
        String s = html.replaceAll("(?is)<(head|style|script)[^>]*>.*?</\\1>", "")
                .replaceAll("(?i)<br\\s*/?>|</p>|</div>|</li>|</tr>|</h[1-6]>", "\n")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&amp;", "&");
        return s.replaceAll("[ \\t]+", " ").replaceAll(" *\\n[ \\n]*", "\n").trim();
    }
}
