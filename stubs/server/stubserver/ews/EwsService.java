/*
 * Parses each SOAP POST, checks that the operation is in the EWS messages namespace and that the
 * authenticated account owns the mailbox, then dispatches by element name. Each operation writes
 * one response message per requested id, so a bad id gives an error entry beside the successes,
 * while a missing required element aborts the whole call as a SOAP fault.
 */
package stubserver.ews;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import stubserver.Accounts;
import stubserver.HttpAuth;
import stubserver.Xml;

/**
 * Stand-in for Exchange Web Services (/EWS/Exchange.asmx, Exchange 2007 SP1 schema) over the
 * {@link Mailbox}: ConvertId, GetFolder, FindFolder, FindItem, GetItem, GetAttachment, UpdateItem,
 * DeleteItem and MoveItem. Dispatches on the SOAP body (no SOAPAction) and answers with the s:, m:
 * and t: prefixes. Runs behind {@link HttpAuth}.
 */
public final class EwsService implements HttpHandler {

    static final String M = "http://schemas.microsoft.com/exchange/services/2006/messages";
    static final String T = "http://schemas.microsoft.com/exchange/services/2006/types";

    private final Mailbox mailbox;

    public EwsService(Mailbox mailbox) {
        this.mailbox = mailbox;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body = Xml.readAll(ex.getRequestBody());
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            Xml.send(ex, 200, "text/html; charset=utf-8", "<html><body>Exchange Web Services</body></html>");
            return;
        }
        String response;
        try {
            Document doc = Xml.parse(body);
            Element op = Xml.soapOperation(doc);
            if (op == null || !M.equals(op.getNamespaceURI()))
                throw new EwsFault("ErrorInvalidRequest", "The request is invalid.");
            Accounts.Account user = (Accounts.Account) ex.getAttribute(HttpAuth.USER);
            if (user != mailbox.owner())
                throw new EwsFault("ErrorAccessDenied", "Access is denied. Check credentials and try again.");
            response = dispatch(op);
        } catch (EwsFault f) {
            Xml.send(ex, 500, "text/xml; charset=utf-8", fault(f.code, f.getMessage()));
            return;
        } catch (IOException e) {
            Xml.send(ex, 500, "text/xml; charset=utf-8", fault("ErrorSchemaValidation",
                    "The request failed schema validation: " + e.getMessage()));
            return;
        }
        Xml.send(ex, 200, "text/xml; charset=utf-8", envelope(response));
    }

    private String dispatch(Element op) throws EwsFault {
        String name = Xml.local(op);
        if (name.equals("ConvertId")) return convertId(op);
        if (name.equals("GetFolder")) return getFolder(op);
        if (name.equals("FindFolder")) return findFolder(op);
        if (name.equals("FindItem")) return findItem(op);
        if (name.equals("GetItem")) return getItem(op);
        if (name.equals("GetAttachment")) return getAttachment(op);
        if (name.equals("UpdateItem")) return updateItem(op);
        if (name.equals("DeleteItem")) return deleteItem(op);
        if (name.equals("MoveItem")) return moveItem(op);
        throw new EwsFault("ErrorInvalidRequest", "The operation " + name + " is not supported.");
    }

    // ----------------------------------------------------------------------------- operations

    private String convertId(Element op) throws EwsFault {
        String dest = requiredAttr(op, "DestinationFormat");
        StringBuilder sb = new StringBuilder();
        for (Element alt : Xml.children(required(op, "SourceIds"), "AlternateId")) {
            String format = Xml.attr(alt, "Format");
            String id = Xml.attr(alt, "Id");
            String box = Xml.attr(alt, "Mailbox");
            if (box != null && !box.equalsIgnoreCase(mailbox.owner().email)) {
                error(sb, "ConvertId", "ErrorNonExistentMailbox", "No mailbox with such SMTP address.");
                continue;
            }
            Object target = null;
            // Only EwsId, EwsLegacyId, EntryId and HexEntryId are looked up here, so OwaId and
            // StoreId ids, which Exchange also converts, are never found; a message can be
            // converted only to the EWS formats, whereas Exchange also gives entry ids for items.
            if ("EwsId".equals(format) || "EwsLegacyId".equals(format)) {
                target = mailbox.folderById(id);
                if (target == null)
                    target = mailbox.messageById(id);
            } else if ("EntryId".equals(format)) {
                target = mailbox.folderByEntryId(id);
            } else if ("HexEntryId".equals(format)) {
                target = mailbox.folderByEntryId(hexToBase64(id));
            }
            String converted = target == null ? null : convert(target, dest);
            if (target == null) {
                if (mailbox.isWellFormedId(id))
                    error(sb, "ConvertId", "ErrorItemNotFound", "The specified object was not found in the store.");
                else
                    error(sb, "ConvertId", "ErrorInvalidIdMalformed", "Id is malformed.");
            } else if (converted == null) {
                error(sb, "ConvertId", "ErrorInvalidRequest", "The id can't be given as " + dest + ".");
            } else {
                success(sb, "ConvertId");
                sb.append("<m:AlternateId xsi:type=\"t:AlternateIdType\" Format=\"").append(Xml.escape(dest))
                        .append("\" Id=\"").append(Xml.escape(converted)).append("\" Mailbox=\"")
                        .append(Xml.escape(mailbox.owner().email)).append("\"/>");
                end(sb, "ConvertId");
            }
        }
        return response("ConvertId", sb);
    }

    private String convert(Object target, String format) {
        if (target instanceof Mailbox.Folder) {
            Mailbox.Folder f = (Mailbox.Folder) target;
            if (format.equals("EwsId") || format.equals("EwsLegacyId")) return mailbox.folderId(f);
            if (format.equals("EntryId")) return mailbox.entryId(f);
            if (format.equals("HexEntryId")) return base64ToHex(mailbox.entryId(f));
            return null;
        }
        return format.equals("EwsId") || format.equals("EwsLegacyId") ? mailbox.itemId((Mailbox.Message) target) : null;
    }

    private String getFolder(Element op) throws EwsFault {
        FolderShape shape = new FolderShape(required(op, "FolderShape"));
        StringBuilder sb = new StringBuilder();
        for (Element ref : Xml.children(required(op, "FolderIds"), null)) {
            Mailbox.Folder f = folder(ref);
            if (f == null) {
                error(sb, "GetFolder", "ErrorFolderNotFound", "The specified folder could not be found in the store.");
                continue;
            }
            success(sb, "GetFolder");
            sb.append("<m:Folders>");
            folderXml(sb, f, shape);
            sb.append("</m:Folders>");
            end(sb, "GetFolder");
        }
        return response("GetFolder", sb);
    }

    private String findFolder(Element op) throws EwsFault {
        boolean deep = "Deep".equals(Xml.attr(op, "Traversal"));
        FolderShape shape = new FolderShape(required(op, "FolderShape"));
        Element restriction = Xml.firstElement(Xml.child(op, "Restriction"));
        StringBuilder sb = new StringBuilder();
        for (Element ref : Xml.children(required(op, "ParentFolderIds"), null)) {
            Mailbox.Folder parent = folder(ref);
            if (parent == null) {
                error(sb, "FindFolder", "ErrorFolderNotFound", "The specified folder could not be found in the store.");
                continue;
            }
            List<Mailbox.Folder> found = new ArrayList<Mailbox.Folder>();
            collect(parent, deep, found);
            List<Mailbox.Folder> matching = new ArrayList<Mailbox.Folder>();
            for (Mailbox.Folder f : found)
                if (restriction == null || Restriction.matches(restriction, f, mailbox))
                    matching.add(f);
            success(sb, "FindFolder");
            // Any IndexedPageFolderView in the request is ignored, so every match is returned and
            // IncludesLastItemInRange is always true, unlike Exchange, which pages folder results.
            sb.append("<m:RootFolder TotalItemsInView=\"").append(matching.size())
                    .append("\" IncludesLastItemInRange=\"true\"><t:Folders>");
            for (Mailbox.Folder f : matching)
                folderXml(sb, f, shape);
            sb.append("</t:Folders></m:RootFolder>");
            end(sb, "FindFolder");
        }
        return response("FindFolder", sb);
    }

    private String findItem(Element op) throws EwsFault {
        ItemShape shape = new ItemShape(required(op, "ItemShape"));
        Element restriction = Xml.firstElement(Xml.child(op, "Restriction"));
        Element page = Xml.child(op, "IndexedPageItemView");
        List<Element> sort = Xml.children(Xml.child(op, "SortOrder"), "FieldOrder");
        StringBuilder sb = new StringBuilder();
        for (Element ref : Xml.children(required(op, "ParentFolderIds"), null)) {
            Mailbox.Folder folder = folder(ref);
            if (folder == null) {
                error(sb, "FindItem", "ErrorFolderNotFound", "The specified folder could not be found in the store.");
                continue;
            }
            List<Mailbox.Message> items = new ArrayList<Mailbox.Message>();
            for (Mailbox.Message m : mailbox.messages(folder))
                if (restriction == null || Restriction.matches(restriction, m, mailbox))
                    items.add(m);
            Collections.sort(items, order(sort));
            int total = items.size();
            int from = 0;
            int to = total;
            if (page != null) {
                int max = integer(Xml.attr(page, "MaxEntriesReturned"), Integer.MAX_VALUE);
                int offset = integer(Xml.attr(page, "Offset"), 0);
                boolean fromEnd = "End".equals(Xml.attr(page, "BasePoint"));
                from = Math.max(0, Math.min(total, fromEnd ? total - offset - max : offset));
                to = Math.max(from, Math.min(total, fromEnd ? total - offset : offset + max));
            }
            success(sb, "FindItem");
            sb.append("<m:RootFolder IndexedPagingOffset=\"").append(to).append("\" TotalItemsInView=\"").append(total)
                    .append("\" IncludesLastItemInRange=\"").append(to >= total).append("\"><t:Items>");
            for (Mailbox.Message m : items.subList(from, to))
                messageXml(sb, m, shape, true);
            sb.append("</t:Items></m:RootFolder>");
            end(sb, "FindItem");
        }
        return response("FindItem", sb);
    }

    private String getItem(Element op) throws EwsFault {
        ItemShape shape = new ItemShape(required(op, "ItemShape"));
        StringBuilder sb = new StringBuilder();
        for (Element ref : Xml.children(required(op, "ItemIds"), "ItemId")) {
            Mailbox.Message m = message(sb, "GetItem", ref);
            if (m == null)
                continue;
            success(sb, "GetItem");
            sb.append("<m:Items>");
            messageXml(sb, m, shape, false);
            sb.append("</m:Items>");
            end(sb, "GetItem");
        }
        return response("GetItem", sb);
    }

    private String getAttachment(Element op) throws EwsFault {
        StringBuilder sb = new StringBuilder();
        for (Element ref : Xml.children(required(op, "AttachmentIds"), "AttachmentId")) {
            Mailbox.Attachment a = mailbox.attachmentById(Xml.attr(ref, "Id"));
            if (a == null) {
                error(sb, "GetAttachment", "ErrorInvalidIdNotAnItemAttachmentId", "The attachment could not be found.");
                continue;
            }
            success(sb, "GetAttachment");
            sb.append("<m:Attachments>");
            attachmentXml(sb, a, true);
            sb.append("</m:Attachments>");
            end(sb, "GetAttachment");
        }
        return response("GetAttachment", sb);
    }

    private String updateItem(Element op) throws EwsFault {
        boolean neverOverwrite = "NeverOverwrite".equals(Xml.attr(op, "ConflictResolution"));
        StringBuilder sb = new StringBuilder();
        for (Element change : Xml.children(required(op, "ItemChanges"), "ItemChange")) {
            Element ref = Xml.child(change, "ItemId");
            Mailbox.Message m = message(sb, "UpdateItem", ref);
            if (m == null)
                continue;
            if (neverOverwrite && !mailbox.changeKey(m).equals(Xml.attr(ref, "ChangeKey"))) {
                error(sb, "UpdateItem", "ErrorIrresolvableConflict",
                        "The send or update operation could not be performed because the change key passed in the request does not match the current change key for the item.");
                continue;
            }
            List<Element> updates = Xml.children(Xml.child(change, "Updates"), null);
            String unsupported = null;
            // Only SetItemField on message:IsRead or item:Subject is accepted, and any other
            // update rejects the whole change; Exchange also applies many other fields and the
            // AppendToItemField and DeleteItemField updates.
            for (Element u : updates) {
                String field = Xml.attr(Xml.child(u, "FieldURI"), "FieldURI");
                String property = field == null ? "" : field.substring(field.indexOf(':') + 1);
                if (!Xml.local(u).equals("SetItemField") || !("message:IsRead".equals(field) || "item:Subject".equals(field))
                        || Xml.text(item(u), property) == null)
                    unsupported = field;
            }
            if (unsupported != null) {
                error(sb, "UpdateItem", "ErrorInvalidPropertySet", "The property " + unsupported + " can't be updated.");
                continue;
            }
            for (Element u : updates) {
                if ("message:IsRead".equals(Xml.attr(Xml.child(u, "FieldURI"), "FieldURI")))
                    mailbox.setRead(m, Boolean.parseBoolean(Xml.text(item(u), "IsRead").trim()));
                else
                    mailbox.setSubject(m, Xml.text(item(u), "Subject"));
            }
            success(sb, "UpdateItem");
            sb.append("<m:Items><t:Message>");
            itemId(sb, m);
            sb.append("</t:Message></m:Items><m:ConflictResults><t:Count>0</t:Count></m:ConflictResults>");
            end(sb, "UpdateItem");
        }
        return response("UpdateItem", sb);
    }

    private String deleteItem(Element op) throws EwsFault {
        String type = requiredAttr(op, "DeleteType");
        Mailbox.Folder deleted = mailbox.folder("deleteditems");
        StringBuilder sb = new StringBuilder();
        for (Element ref : Xml.children(required(op, "ItemIds"), "ItemId")) {
            Mailbox.Message m = message(sb, "DeleteItem", ref);
            if (m == null)
                continue;
            if (type.equals("MoveToDeletedItems") && m.folder != deleted)
                mailbox.move(m, deleted);
            else
                mailbox.delete(m);
            success(sb, "DeleteItem");
            end(sb, "DeleteItem");
        }
        return response("DeleteItem", sb);
    }

    private String moveItem(Element op) throws EwsFault {
        Mailbox.Folder to = folder(Xml.firstElement(required(op, "ToFolderId")));
        StringBuilder sb = new StringBuilder();
        for (Element ref : Xml.children(required(op, "ItemIds"), "ItemId")) {
            if (to == null) {
                error(sb, "MoveItem", "ErrorToFolderNotFound", "The destination folder could not be found.");
                continue;
            }
            Mailbox.Message m = message(sb, "MoveItem", ref);
            if (m == null)
                continue;
            mailbox.move(m, to);
            success(sb, "MoveItem");
            sb.append("<m:Items><t:Message>");
            itemId(sb, m);
            sb.append("</t:Message></m:Items>");
            end(sb, "MoveItem");
        }
        return response("MoveItem", sb);
    }

    // ----------------------------------------------------------------------------- look-ups

    private Mailbox.Folder folder(Element ref) {
        if (ref == null)
            return null;
        String id = Xml.attr(ref, "Id");
        if (id == null)
            return null;
        return Xml.local(ref).equals("DistinguishedFolderId") ? mailbox.folder(id) : mailbox.folderById(id);
    }

    private Mailbox.Message message(StringBuilder sb, String op, Element ref) {
        String id = Xml.attr(ref, "Id");
        Mailbox.Message m = mailbox.messageById(id);
        if (m == null) {
            if (mailbox.isWellFormedId(id))
                error(sb, op, "ErrorItemNotFound", "The specified object was not found in the store.");
            else
                error(sb, op, "ErrorInvalidIdMalformed", "Id is malformed.");
        }
        return m;
    }

    /** The item element of an update (t:Message or t:Item), which carries the new value. */
    private static Element item(Element update) {
        for (Element e : Xml.children(update, null))
            if (!Xml.local(e).equals("FieldURI"))
                return e;
        return null;
    }

    private static void collect(Mailbox.Folder parent, boolean deep, List<Mailbox.Folder> out) {
        for (Mailbox.Folder f : parent.children) {
            out.add(f);
            if (deep)
                collect(f, true, out);
        }
    }

    private Comparator<Mailbox.Message> order(final List<Element> fieldOrders) {
        return new Comparator<Mailbox.Message>() {
            @Override
            public int compare(Mailbox.Message a, Mailbox.Message b) {
                for (Element fo : fieldOrders) {
                    Element uri = Xml.child(fo, "FieldURI");
                    if (uri == null)
                        continue;
                    int c = Restriction.compare(Restriction.value(Xml.attr(uri, "FieldURI"), a, mailbox),
                            Restriction.value(Xml.attr(uri, "FieldURI"), b, mailbox));
                    if (c != 0)
                        return "Descending".equals(Xml.attr(fo, "Order")) ? -c : c;
                }
                return fieldOrders.isEmpty() ? Long.compare(b.received, a.received) : 0;
            }
        };
    }

    // ------------------------------------------------------------------------------- shapes

    /** The folder properties a FolderShape asks for. */
    private static final class FolderShape {
        final Set<String> fields = new HashSet<String>();
        final List<Element> extended = new ArrayList<Element>();

        FolderShape(Element shape) {
            String base = Xml.text(shape, "BaseShape");
            base = base == null ? "IdOnly" : base.trim();
            if (!base.equals("IdOnly"))
                Collections.addAll(fields, "DisplayName", "TotalCount", "ChildFolderCount", "UnreadCount");
            if (base.equals("AllProperties"))
                Collections.addAll(fields, "ParentFolderId", "FolderClass");
            for (Element e : Xml.children(Xml.child(shape, "AdditionalProperties"), null)) {
                if (Xml.local(e).equals("FieldURI"))
                    fields.add(Xml.attr(e, "FieldURI").replaceFirst("^folder:", ""));
                else if (Xml.local(e).equals("ExtendedFieldURI"))
                    extended.add(e);
            }
        }
    }

    /** The item properties an ItemShape asks for. */
    private static final class ItemShape {
        final Set<String> fields = new HashSet<String>();
        final List<Element> extended = new ArrayList<Element>();
        final boolean textBody;

        ItemShape(Element shape) {
            String base = Xml.text(shape, "BaseShape");
            base = base == null ? "IdOnly" : base.trim();
            if (!base.equals("IdOnly"))
                Collections.addAll(fields, "Subject", "Attachments", "HasAttachments", "ToRecipients", "CcRecipients",
                        "From", "IsRead");
            if (base.equals("AllProperties"))
                Collections.addAll(fields, "ParentFolderId", "ItemClass", "Body", "DateTimeReceived", "Size",
                        "DateTimeSent", "Sender", "BccRecipients", "InternetMessageId");
            String bodyType = Xml.text(shape, "BodyType");
            textBody = bodyType != null && bodyType.trim().equals("Text");
            for (Element e : Xml.children(Xml.child(shape, "AdditionalProperties"), null)) {
                if (Xml.local(e).equals("FieldURI"))
                    fields.add(Xml.attr(e, "FieldURI").replaceFirst("^[a-z]+:", ""));
                else if (Xml.local(e).equals("ExtendedFieldURI"))
                    extended.add(e);
            }
        }
    }

    private void folderXml(StringBuilder sb, Mailbox.Folder f, FolderShape shape) {
        String element = "IPF.Appointment".equals(f.folderClass) ? "t:CalendarFolder"
                : "IPF.Contact".equals(f.folderClass) ? "t:ContactsFolder"
                : "IPF.Task".equals(f.folderClass) ? "t:TasksFolder" : "t:Folder";
        sb.append('<').append(element).append('>');
        sb.append("<t:FolderId Id=\"").append(mailbox.folderId(f)).append("\" ChangeKey=\"")
                .append(mailbox.folderChangeKey(f)).append("\"/>");
        if (shape.fields.contains("ParentFolderId") && f.parent != null)
            sb.append("<t:ParentFolderId Id=\"").append(mailbox.folderId(f.parent)).append("\" ChangeKey=\"")
                    .append(mailbox.folderChangeKey(f.parent)).append("\"/>");
        if (shape.fields.contains("FolderClass") && !f.folderClass.isEmpty())
            Xml.leaf(sb, "t:FolderClass", f.folderClass);
        if (shape.fields.contains("DisplayName"))
            Xml.leaf(sb, "t:DisplayName", f.displayName);
        if (shape.fields.contains("TotalCount"))
            Xml.leaf(sb, "t:TotalCount", mailbox.messages(f).size());
        if (shape.fields.contains("ChildFolderCount"))
            Xml.leaf(sb, "t:ChildFolderCount", f.children.size());
        for (Element uri : shape.extended) {
            int tag = integer(Xml.attr(uri, "PropertyTag"), -1);
            if (tag == 0x36D8 && f.parent == null) {
                List<Mailbox.Folder> ren = new ArrayList<Mailbox.Folder>();
                for (Mailbox.Folder g : mailbox.folders())
                    if (g.renIndex >= 0)
                        ren.add(g);
                Collections.sort(ren, new Comparator<Mailbox.Folder>() {
                    @Override
                    public int compare(Mailbox.Folder a, Mailbox.Folder b) {
                        return a.renIndex - b.renIndex;
                    }
                });
                if (ren.isEmpty())
                    continue;
                sb.append("<t:ExtendedProperty>");
                extendedFieldUri(sb, uri);
                sb.append("<t:Values>");
                for (Mailbox.Folder g : ren)
                    Xml.leaf(sb, "t:Value", mailbox.entryId(g));
                sb.append("</t:Values></t:ExtendedProperty>");
            }
        }
        if (shape.fields.contains("UnreadCount"))
            Xml.leaf(sb, "t:UnreadCount", mailbox.unreadCount(f));
        sb.append("</").append(element).append('>');
    }

    private void messageXml(StringBuilder sb, Mailbox.Message m, ItemShape shape, boolean find) {
        Set<String> f = shape.fields;
        sb.append("<t:Message>");
        itemId(sb, m);
        if (f.contains("ParentFolderId"))
            sb.append("<t:ParentFolderId Id=\"").append(mailbox.folderId(m.folder)).append("\" ChangeKey=\"")
                    .append(mailbox.folderChangeKey(m.folder)).append("\"/>");
        if (f.contains("ItemClass"))
            Xml.leaf(sb, "t:ItemClass", m.itemClass);
        if (f.contains("Subject"))
            Xml.leaf(sb, "t:Subject", m.subject);
        if (f.contains("Body") && !find) {
            sb.append("<t:Body BodyType=\"").append(shape.textBody ? "Text" : "HTML").append("\">")
                    .append(Xml.escape(shape.textBody ? Restriction.plainText(m.html) : m.html)).append("</t:Body>");
        }
        if (f.contains("Attachments") && !find && !m.attachments.isEmpty()) {
            sb.append("<t:Attachments>");
            for (Mailbox.Attachment a : m.attachments)
                attachmentXml(sb, a, false);
            sb.append("</t:Attachments>");
        }
        if (f.contains("DateTimeReceived"))
            Xml.leaf(sb, "t:DateTimeReceived", Mailbox.isoDate(m.received));
        if (f.contains("Size"))
            Xml.leaf(sb, "t:Size", size(m));
        if (f.contains("InternetMessageHeaders") && !find) {
            sb.append("<t:InternetMessageHeaders>");
            for (String[] h : m.headers)
                sb.append("<t:InternetMessageHeader HeaderName=\"").append(Xml.escape(h[0])).append("\">")
                        .append(Xml.escape(h[1])).append("</t:InternetMessageHeader>");
            sb.append("</t:InternetMessageHeaders>");
        }
        // The received time is sent here, unlike Exchange, which reports when the message was
        // sent.
        if (f.contains("DateTimeSent"))
            Xml.leaf(sb, "t:DateTimeSent", Mailbox.isoDate(m.received));
        if (f.contains("HasAttachments"))
            Xml.leaf(sb, "t:HasAttachments", Restriction.hasAttachments(m));
        for (Element uri : shape.extended) {
            String value = extendedValue(m, uri, find);
            if (value == null)
                continue;
            sb.append("<t:ExtendedProperty>");
            extendedFieldUri(sb, uri);
            Xml.leaf(sb, "t:Value", value);
            sb.append("</t:ExtendedProperty>");
        }
        if (f.contains("Sender"))
            mailboxes(sb, "t:Sender", Collections.singletonList(m.from));
        if (f.contains("ToRecipients"))
            mailboxes(sb, "t:ToRecipients", m.to);
        if (f.contains("CcRecipients"))
            mailboxes(sb, "t:CcRecipients", m.cc);
        if (f.contains("BccRecipients"))
            mailboxes(sb, "t:BccRecipients", m.bcc);
        if (f.contains("From"))
            mailboxes(sb, "t:From", Collections.singletonList(m.from));
        if (f.contains("InternetMessageId"))
            Xml.leaf(sb, "t:InternetMessageId", m.internetMessageId);
        if (f.contains("IsRead"))
            Xml.leaf(sb, "t:IsRead", m.read);
        sb.append("</t:Message>");
    }

    /** The value of an extended property of a message, or null when the message has none. */
    private static String extendedValue(Mailbox.Message m, Element uri, boolean find) {
        String set = Xml.attr(uri, "DistinguishedPropertySetId");
        if ("InternetHeaders".equals(set))
            return m.header(Xml.attr(uri, "PropertyName"));
        int tag = integer(Xml.attr(uri, "PropertyTag"), -1);
        if (tag == 0x1000) {
            String text = Restriction.plainText(m.html);
            return find && text.length() > 255 ? text.substring(0, 255) : text;
        }
        if (tag == 0x007D) {
            StringBuilder sb = new StringBuilder();
            for (String[] h : m.headers)
                sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
            return sb.toString();
        }
        return null;
    }

    private static void extendedFieldUri(StringBuilder sb, Element uri) {
        sb.append("<t:ExtendedFieldURI");
        for (String a : new String[] {"DistinguishedPropertySetId", "PropertySetId", "PropertyTag", "PropertyName", "PropertyId", "PropertyType"}) {
            String v = Xml.attr(uri, a);
            if (v != null)
                sb.append(' ').append(a).append("=\"").append(Xml.escape(a.equals("PropertyTag") ? v.toLowerCase(Locale.ROOT) : v)).append('"');
        }
        sb.append("/>");
    }

    private void attachmentXml(StringBuilder sb, Mailbox.Attachment a, boolean content) {
        // Every attachment is written as a file attachment; Exchange also returns attached items
        // as ItemAttachment.
        sb.append("<t:FileAttachment><t:AttachmentId Id=\"").append(mailbox.attachmentId(a)).append("\"/>");
        Xml.leaf(sb, "t:Name", a.name);
        Xml.leaf(sb, "t:ContentType", a.contentType);
        if (a.contentId != null)
            Xml.leaf(sb, "t:ContentId", a.contentId);
        Xml.leaf(sb, "t:Size", a.content.length);
        Xml.leaf(sb, "t:IsInline", a.inline);
        if (content)
            Xml.leaf(sb, "t:Content", Base64.getEncoder().encodeToString(a.content));
        sb.append("</t:FileAttachment>");
    }

    private void itemId(StringBuilder sb, Mailbox.Message m) {
        sb.append("<t:ItemId Id=\"").append(mailbox.itemId(m)).append("\" ChangeKey=\"").append(mailbox.changeKey(m))
                .append("\"/>");
    }

    private static void mailboxes(StringBuilder sb, String element, List<Mailbox.Address> list) {
        if (list.isEmpty() || list.get(0) == null)
            return;
        sb.append('<').append(element).append('>');
        for (Mailbox.Address a : list) {
            sb.append("<t:Mailbox>");
            Xml.leaf(sb, "t:Name", a.name.isEmpty() ? a.email : a.name);
            Xml.leaf(sb, "t:EmailAddress", a.email);
            Xml.leaf(sb, "t:RoutingType", "SMTP");
            sb.append("</t:Mailbox>");
        }
        sb.append("</").append(element).append('>');
    }

    /**
     * Counts only body characters and attachment bytes, whereas Exchange reports the stored size
     * of the whole item, headers included.
     */
    private static int size(Mailbox.Message m) {
        int n = m.html.length();
        for (Mailbox.Attachment a : m.attachments)
            n += a.content.length;
        return n;
    }

    // ---------------------------------------------------------------------- response framing

    private static void success(StringBuilder sb, String op) {
        sb.append("<m:").append(op).append("ResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode>");
    }

    private static void end(StringBuilder sb, String op) {
        sb.append("</m:").append(op).append("ResponseMessage>");
    }

    private static void error(StringBuilder sb, String op, String code, String text) {
        sb.append("<m:").append(op).append("ResponseMessage ResponseClass=\"Error\">");
        Xml.leaf(sb, "m:MessageText", text);
        Xml.leaf(sb, "m:ResponseCode", code);
        sb.append("<m:DescriptiveLinkKey>0</m:DescriptiveLinkKey>");
        end(sb, op);
    }

    private static String response(String op, StringBuilder messages) {
        return "<m:" + op + "Response xmlns:m=\"" + M + "\" xmlns:t=\"" + T + "\"><m:ResponseMessages>" + messages
                + "</m:ResponseMessages></m:" + op + "Response>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + Xml.SOAP_NS + "\"><s:Header>"
                + "<h:ServerVersionInfo MajorVersion=\"8\" MinorVersion=\"3\" MajorBuildNumber=\"83\" MinorBuildNumber=\"6\""
                + " xmlns:h=\"" + T + "\"/></s:Header><s:Body xmlns:xsi=\"" + Xml.XSI_NS
                + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + body + "</s:Body></s:Envelope>";
    }

    private static String fault(String code, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"").append(Xml.SOAP_NS)
                .append("\"><s:Body><s:Fault><faultcode xmlns:a=\"").append(T).append("\">a:").append(code)
                .append("</faultcode><faultstring xml:lang=\"en-US\">").append(Xml.escape(message))
                .append("</faultstring><detail><e:ResponseCode xmlns:e=\"http://schemas.microsoft.com/exchange/services/2006/errors\">")
                .append(code).append("</e:ResponseCode></detail></s:Fault></s:Body></s:Envelope>");
        return sb.toString();
    }

    /** A request the service can't take at all: answered as a SOAP fault (HTTP 500). */
    private static final class EwsFault extends Exception {
        final String code;

        EwsFault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Element required(Element op, String child) throws EwsFault {
        Element e = Xml.child(op, child);
        if (e == null)
            throw new EwsFault("ErrorSchemaValidation", "The request failed schema validation: " + child + " is missing.");
        return e;
    }

    private static String requiredAttr(Element op, String attribute) throws EwsFault {
        String v = Xml.attr(op, attribute);
        if (v == null)
            throw new EwsFault("ErrorSchemaValidation", "The request failed schema validation: the attribute " + attribute + " is missing.");
        return v;
    }

    static int integer(String s, int fallback) {
        if (s == null)
            return fallback;
        s = s.trim();
        try {
            return s.startsWith("0x") || s.startsWith("0X") ? Integer.parseInt(s.substring(2), 16) : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String hexToBase64(String hex) {
        try {
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++)
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            return Base64.getEncoder().encodeToString(b);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String base64ToHex(String b64) {
        StringBuilder sb = new StringBuilder();
        for (byte b : Base64.getDecoder().decode(b64))
            sb.append(String.format(Locale.ROOT, "%02X", b & 0xff));
        return sb.toString();
    }
}
