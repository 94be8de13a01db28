package com.ralrafen.android.rightswatch.ews;

import android.util.Log;

import com.ralrafen.android.rightswatch.lib.MailMessage;

import java.util.List;

/**
 * Used to grant public access to static methods that output request XML elements or entire
 * requests.
 */
public final class SoapRequests
{
    /**
     * Header for get item requests
     */
    private static final String getItemHeader =
        envelope(true, true, true) + "<m:GetItem>";

    /**
     * Contains message item properties necessary for indexing mail
     */
    private static final String findItemHeader =
        envelope(false, false, true) +
        "<m:FindItem Traversal=\"Shallow\"><m:ItemShape><t:BaseShape>IdOnly</t:BaseShape><t:AdditionalProperties><t:FieldURI FieldURI=\"item:Subject\"/><t:FieldURI FieldURI=\"message:From\"/><t:FieldURI FieldURI=\"message:IsRead\"/><t:FieldURI FieldURI=\"item:DateTimeReceived\"/><t:FieldURI FieldURI=\"item:HasAttachments\"/><t:FieldURI FieldURI=\"item:ItemClass\" /><t:ExtendedFieldURI PropertyTag=\"0x1000\" PropertyType=\"String\"/></t:AdditionalProperties></m:ItemShape>";

    /**
     * Footer for find item requests
     */
    private static String findItemFooter = "</m:FindItem></soap:Body></soap:Envelope>";

    /**
     * Header for converting IDs to EWS IDs
     */
    private static final String convertIdHeader =
        envelope(false, false, false) +
        "<ConvertId xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\" " +
        "xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\" " +
        "DestinationFormat=\"EwsId\"><SourceIds>";

    /**
     * Header for get attachment requests
     */
    private static final String getAttachmentHeader =
        envelope(true, true, true) +
        "<m:GetAttachment><m:AttachmentIds>";


    /**
     * Header for update mailbox items
     */
    private static final String updateItemHeader =
        envelope(true, true, false) +
        "<UpdateItem MessageDisposition=\"SaveOnly\" ConflictResolution=\"AutoResolve\" " +
        "xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\">" +
        "<ItemChanges>";

    /**
     * Header for delete mailbox items. The delete type is appended directly after it.
     */
    private static final String deleteItemHeader =
        envelope(false, false, false) +
        "<DeleteItem DeleteType=\"";

    /**
     * Gets the IDs of the distinguished mail folders.
     */
    private static final String folderListHeader =
        envelope(false, false, false) +
        "<GetFolder xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\" " +
        "xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">" +
        "<FolderShape><t:BaseShape>IdOnly</t:BaseShape></FolderShape>" +
        "<FolderIds><t:DistinguishedFolderId Id=\"inbox\"/><t:DistinguishedFolderId Id=\"sentitems\"/>" +
        "<t:DistinguishedFolderId Id=\"junkemail\"/><t:DistinguishedFolderId Id=\"deleteditems\"/>" +
        "<t:DistinguishedFolderId Id=\"drafts\"/><t:DistinguishedFolderId Id=\"outbox\"/></FolderIds>" +
        "</GetFolder></soap:Body></soap:Envelope>";

    /**
     * Gets root folder and its custom properties.
     */
    private static final String rootFolderHeader =
        envelope(false, false, false) +
        "<GetFolder xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\" " +
        "xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">" +
        "<FolderShape><t:BaseShape>IdOnly</t:BaseShape><t:AdditionalProperties>" +
        "<t:ExtendedFieldURI PropertyTag=\"0x36D8\" PropertyType=\"BinaryArray\" /></t:AdditionalProperties>" +
        "</FolderShape><FolderIds><t:DistinguishedFolderId Id=\"root\"/></FolderIds>" +
        "</GetFolder></soap:Body></soap:Envelope>";

    /**
     * Finds all mail folders below the message folder root recursively.
     */
    private static final String findFoldersHeader =
        envelope(false, false, false) +
        "<FindFolder Traversal=\"Deep\" xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\">" +
        "<FolderShape><t:BaseShape>AllProperties</t:BaseShape></FolderShape>" +
        "<Restriction><t:IsEqualTo><t:FieldURI FieldURI=\"folder:FolderClass\"/>" +
        "<t:FieldURIOrConstant><t:Constant Value=\"IPF.Note\"/></t:FieldURIOrConstant>" +
        "</t:IsEqualTo></Restriction><ParentFolderIds><t:DistinguishedFolderId Id=\"msgfolderroot\"/>" +
        "</ParentFolderIds></FindFolder></soap:Body></soap:Envelope>";

    /**
     * Creates a soap header with the appropriate namespace declarations included
     * @param includeXsi True if the soap envelope must declare the xsi: namespace
     * @param includeXsd True if the soap envelope must declare the xsd: namespace
     * @param includeMessages True if the soap envelope must declare the m: namespace
     * @return A soap header
     */
    private static String envelope(boolean includeXsi, boolean includeXsd, boolean includeMessages)
    {
        // Every request body uses t: elements, so that namespace is always declared, while m:,
        // xsi: and xsd: are added only when asked for. Requests whose operation element declares
        // the messages namespace as its own default xmlns pass false for m:. This method reads no
        // static fields, so the field initializers above can call it in any order.
        StringBuilder xmlSchemaDec = new StringBuilder();
        xmlSchemaDec.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xmlSchemaDec.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"");
        if(includeXsi)
            xmlSchemaDec.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        if(includeXsd)
            xmlSchemaDec.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
        xmlSchemaDec.append(" xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\"");
        if(includeMessages)
            xmlSchemaDec.append(" xmlns:m=\"http://schemas.microsoft.com/exchange/services/2006/messages\"");
        return xmlSchemaDec.append('>')
            .append("<soap:Header><t:RequestServerVersion Version=\"Exchange2007_SP1\"/>")
            .append("</soap:Header><soap:Body>").toString();
    }



    /**
     * Gets items obtained from a FindItem call without their MIME content.
     * @param customHeadersEnabled True if the custom Internet headers should be requested too
     * @param items List of MailMessage objects for which to get item shape.
     *              Must have their item IDs and change keys set first.
     * @return The complete SOAP envelope for a body containing a GetItem request for every item
     * not yet constructed, or null if there is none
     */
    public static String getItemsInBulk(boolean customHeadersEnabled, List items)
    {
        // Stops at the first item still to be constructed (MailMessage.headersFetched is set on items read
        // back from the cache). An empty list, or one where every item is constructed, takes the
        // null branch below. Each element must be a MailMessage, or the
        // cast throws ClassCastException.
        boolean containsUnconstructed = false;
        for(Object item : items)
        {
            if(!((MailMessage) item).headersFetched){containsUnconstructed=true;break;}
        }
        if(containsUnconstructed)
        {
            String internetHeadersUri =
                "<t:ExtendedFieldURI DistinguishedPropertySetId=\"InternetHeaders\" PropertyName=\"%s\" PropertyType=\"String\"/>";

            StringBuilder soapEnvelope = new StringBuilder(getItemHeader);
            // InternetMessageHeaders comes first, then the optional custom headers, then the
            // recipient fields. All of them sit inside the one AdditionalProperties element opened
            // here and closed below.
            soapEnvelope.append("<m:ItemShape><t:BaseShape>IdOnly</t:BaseShape><t:AdditionalProperties><t:FieldURI FieldURI=\"item:InternetMessageHeaders\"/>");
            // Custom Internet headers are only requested when enabled
            if(customHeadersEnabled)
            {
                // Each name becomes one ExtendedFieldURI; for example, mls-user gives
                // PropertyName="mls-user". These ten names must match the list in getItem.
                soapEnvelope.append(String.format(internetHeadersUri,"mls-user"))
                        .append(String.format(internetHeadersUri,"mls-mark-name"))
                        .append(String.format(internetHeadersUri,"mls-mark-id"))
                        .append(String.format(internetHeadersUri,"mls-mark-guid"))
                        .append(String.format(internetHeadersUri,"mls-user-owner"))
                        .append(String.format(internetHeadersUri,"mls-emailaddress"))
                        .append(String.format(internetHeadersUri,"mls-classification-datetime"))
                        .append(String.format(internetHeadersUri,"mls-hostname"))
                        .append(String.format(internetHeadersUri,"mls-msg-guid"))
                        .append(String.format(internetHeadersUri,"content-class"));
            }

            soapEnvelope.append("<t:FieldURI FieldURI=\"message:From\"/><t:FieldURI FieldURI=\"message:ToRecipients\"/><t:FieldURI FieldURI=\"message:CcRecipients\"/></t:AdditionalProperties></m:ItemShape>");
            soapEnvelope.append("<m:ItemIds>");
            for(Object mm_ : items)
            {
                MailMessage mail = (MailMessage)mm_;
                // Skips the same items the check above passed over, so ItemIds holds only
                // unconstructed items and is never empty here.
                if(mail.headersFetched)continue;
                soapEnvelope.append("<t:ItemId Id=\"").append(mail.uniqueId)
                        .append("\" ChangeKey=\"").append(mail.changeKey)
                        .append("\"/>");
            }
            soapEnvelope.append("</m:ItemIds>").append("</m:GetItem></soap:Body></soap:Envelope>");
            return soapEnvelope.toString();
        }else{
            // Callers must test for null, since it is returned both for an empty list and when
            // every item is already constructed.
            Log.e("EwsXmlRequests", "Shouldn't call getItemsInBulk when no items need to update");
            return null;
        }
    }


    /**
     * Gets a mail item for viewing. Unless only the body is requested, the Internet message
     * headers are requested as well, while the MIME content is excluded.
     * @param bodyOnly True if we only need the message body and attachments
     * @param customHeadersEnabled True if the custom Internet headers should be requested too
     * @param itemId The item ID of the message
     * @param changeKey The change key of the message
     * @return The complete SOAP envelope for a body containing a GetItem request
     */
    public static String getItem(boolean bodyOnly, boolean customHeadersEnabled, String itemId, String changeKey)
    {
        String internetHeadersUri =
            "<t:ExtendedFieldURI DistinguishedPropertySetId=\"InternetHeaders\" PropertyName=\"%s\" PropertyType=\"String\"/>";

        StringBuilder soapEnvelope = new StringBuilder(getItemHeader);
        // Body and attachments only
        if(bodyOnly)
        {
            // This shape leaves IncludeMimeContent unset and requests neither headers nor
            // recipients.
            soapEnvelope
                .append("<m:ItemShape><t:BaseShape>IdOnly</t:BaseShape><t:AdditionalProperties><t:FieldURI FieldURI=\"item:Body\"/>")
                .append("<t:FieldURI FieldURI=\"item:Attachments\"/></t:AdditionalProperties></m:ItemShape>");
        }else{
            // IncludeMimeContent must come before AdditionalProperties, because the ItemShape
            // schema fixes the order of its elements.
            soapEnvelope
                .append("<m:ItemShape><t:BaseShape>IdOnly</t:BaseShape><t:IncludeMimeContent>false</t:IncludeMimeContent>")
                .append("<t:AdditionalProperties><t:FieldURI FieldURI=\"item:Body\"/><t:FieldURI FieldURI=\"item:Attachments\"/>")
                    .append("<t:FieldURI FieldURI=\"item:InternetMessageHeaders\"/>");
            // Custom Internet headers are only requested when enabled
            if(customHeadersEnabled)
            {
                // Same ten header names as getItemsInBulk; keep both lists in step.
                soapEnvelope.append(String.format(internetHeadersUri,"mls-user"))
                            .append(String.format(internetHeadersUri,"mls-mark-name"))
                            .append(String.format(internetHeadersUri,"mls-mark-id"))
                            .append(String.format(internetHeadersUri,"mls-mark-guid"))
                            .append(String.format(internetHeadersUri,"mls-user-owner"))
                            .append(String.format(internetHeadersUri,"mls-emailaddress"))
                            .append(String.format(internetHeadersUri,"mls-classification-datetime"))
                            .append(String.format(internetHeadersUri,"mls-hostname"))
                            .append(String.format(internetHeadersUri,"mls-msg-guid"))
                            .append(String.format(internetHeadersUri,"content-class"));
            }

            soapEnvelope.append("<t:FieldURI FieldURI=\"message:From\"/><t:FieldURI FieldURI=\"message:ToRecipients\"/>")
                        .append("<t:FieldURI FieldURI=\"message:CcRecipients\"/></t:AdditionalProperties></m:ItemShape>");
        }
        // Exactly one ItemId is sent, whatever bodyOnly is.
        soapEnvelope.append("<m:ItemIds><t:ItemId Id=\"").append(itemId)
                .append("\" ChangeKey=\"").append(changeKey).append("\"/></m:ItemIds>")
                .append("</m:GetItem></soap:Body></soap:Envelope>");
        return soapEnvelope.toString();
    }


    /**
     * Find items with an IndexedPageItemView of MaxEntriesReturned
     * @param maxEntriesReturned The maximum number of items to return
     * @param offset Number of items to exclude from your result
     * @param folderId The internal folder ID of the folder to search
     * @param restriction Additional restriction to apply to the paged view
     * @return The complete SOAP envelope for a body containing a FindItem request
     */
    public static String findItem(int maxEntriesReturned, int offset, String folderId, String restriction)
    {
        StringBuilder soapEnvelope = new StringBuilder(findItemHeader);
        // IndexedPageItemView must come first, since the FindItem schema requires it before
        // Restriction, SortOrder and ParentFolderIds. Example: maxEntriesReturned 50 with offset
        // 100 returns at most the 101st to 150th items in the sort order set below.
        soapEnvelope.append("<m:IndexedPageItemView MaxEntriesReturned=\"")
                .append(maxEntriesReturned)
                .append("\" BasePoint=\"Beginning\" Offset=\"")
                .append(offset)
                .append("\"/>");
        // Only mail item classes are returned; an additional restriction is combined with them
        if(restriction!=null && restriction.length()>0)
        {
            // The caller's restriction must be one complete search expression, such as the output
            // of lessThanOrEqualTo, so that And gets exactly two operands. An empty string counts
            // as no restriction.
            soapEnvelope.append("<m:Restriction><t:And>")
                    .append("<t:Or>")
                    .append("<t:IsEqualTo><t:FieldURI FieldURI=\"item:ItemClass\" /><t:FieldURIOrConstant><t:Constant Value=\"IPM.Note\" /></t:FieldURIOrConstant></t:IsEqualTo>")
                    .append("<t:IsEqualTo><t:FieldURI FieldURI=\"item:ItemClass\" /><t:FieldURIOrConstant><t:Constant Value=\"IPM.Note.Secure.Sign\" /></t:FieldURIOrConstant></t:IsEqualTo>")
                    .append("<t:IsEqualTo><t:FieldURI FieldURI=\"item:ItemClass\" /><t:FieldURIOrConstant><t:Constant Value=\"IPM.Note.SMIME.MultipartSigned\" /></t:FieldURIOrConstant></t:IsEqualTo>")
                    .append("<t:IsEqualTo><t:FieldURI FieldURI=\"item:ItemClass\" /><t:FieldURIOrConstant><t:Constant Value=\"REPORT.IPM.Note.NDR\" /></t:FieldURIOrConstant></t:IsEqualTo>")
                    .append("</t:Or>");
            soapEnvelope.append(restriction);
            soapEnvelope.append("</t:And>");
        }else{
            // These four item classes must match the four in the branch above.
            soapEnvelope.append("<m:Restriction><t:Or>")
                    .append("<t:IsEqualTo><t:FieldURI FieldURI=\"item:ItemClass\" /><t:FieldURIOrConstant><t:Constant Value=\"IPM.Note\" /></t:FieldURIOrConstant></t:IsEqualTo>")
                    .append("<t:IsEqualTo><t:FieldURI FieldURI=\"item:ItemClass\" /><t:FieldURIOrConstant><t:Constant Value=\"IPM.Note.Secure.Sign\" /></t:FieldURIOrConstant></t:IsEqualTo>")
                    .append("<t:IsEqualTo><t:FieldURI FieldURI=\"item:ItemClass\" /><t:FieldURIOrConstant><t:Constant Value=\"IPM.Note.SMIME.MultipartSigned\" /></t:FieldURIOrConstant></t:IsEqualTo>")
                    .append("<t:IsEqualTo><t:FieldURI FieldURI=\"item:ItemClass\" /><t:FieldURIOrConstant><t:Constant Value=\"REPORT.IPM.Note.NDR\" /></t:FieldURIOrConstant></t:IsEqualTo>")
                    .append("</t:Or>");
        }
        soapEnvelope.append("</m:Restriction>");
        // Newest first, so offset 0 pages from the most recently received item.
        soapEnvelope.append("<m:SortOrder><t:FieldOrder Order=\"Descending\"><t:FieldURI FieldURI=\"item:DateTimeReceived\" /></t:FieldOrder></m:SortOrder >");
        soapEnvelope.append("<m:ParentFolderIds><t:FolderId Id=\"").append(folderId)
                .append("\"/></m:ParentFolderIds>").append(findItemFooter);
        return soapEnvelope.toString();
    }


    /**
     * Converts an ID of an item in the given mailbox to an EWS ID
     * @param entryId ID of item to convert
     * @param smtp SMTP address of mailbox that currently owns item
     * @return The complete SOAP envelope for a body containing a ConvertId request
     */
    public static String convertId(String entryId, String smtp)
    {
        StringBuilder soap = new StringBuilder(convertIdHeader);
        // One AlternateId per request; convertIdsForEntryIds handles lists of IDs.
        soap.append("<t:AlternateId Format=\"EwsId\" Id=\"").append(entryId).append("\" ")
            .append("Mailbox=\"").append(smtp).append("\"/>");
        return soap.append("</SourceIds></ConvertId></soap:Body></soap:Envelope>").toString();
    }


    /**
     * Gets a less than or equal to restriction on the received date of an item
     * @param date A date in ISO 8601 format to include in the restriction
     * @return A less than or equal to restriction
     */
    public static String lessThanOrEqualTo(String date)
    {
        // Inclusive bound, so an item received exactly at date matches. The fragment has no
        // Restriction wrapper because findItem adds one.
        return "<t:IsLessThanOrEqualTo><t:FieldURI FieldURI=\"item:DateTimeReceived\"/>" +
            "<t:FieldURIOrConstant><t:Constant Value=\"" + date + "\"/>" +
            "</t:FieldURIOrConstant></t:IsLessThanOrEqualTo>";
    }


    /**
     * Gets attachments in bulk
     * @param attachmentIds List of attachment IDs of attachments to be get
     * @return The complete SOAP envelope for a body containing a GetAttachment request
     */
    public static String getAttachments(List attachmentIds)
    {
        StringBuilder body = new StringBuilder(getAttachmentHeader);
        // Null or empty input still produces a full request, with an empty AttachmentIds element.
        if(attachmentIds == null || attachmentIds.isEmpty())
            Log.e("EwsXmlRequests", "No attachments provided");
        else
        {
            for(Object attachmentId : attachmentIds)
            {
                // Null and empty IDs are logged and skipped, so the request may hold fewer IDs
                // than the list. A non-String element throws ClassCastException.
                if(attachmentId != null && !((String) attachmentId).isEmpty())
                    body.append("<t:AttachmentId Id=\"").append((String) attachmentId)
                        .append("\"/>");
                else
                    Log.e("EwsXmlRequests", "Found invalid attachment data");
            }
        }
        return body.append("</m:AttachmentIds></m:GetAttachment></soap:Body></soap:Envelope>").toString();
    }

    /**
     * Gets the Autodiscover request to determine which url is the Exchange EWS url
     * @param emailAddress The full email address of the user
     * @return The complete Autodiscover Request
     */
    public static String autodiscoverRequest(String emailAddress)
    {
        // Plain XML rather than SOAP: the Autodiscover request schema has no envelope and no
        // server version header.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Autodiscover " +
               "xmlns=\"http://schemas.microsoft.com/exchange/autodiscover/outlook/requestschema/2006\">" +
               "<Request><EMailAddress>"+emailAddress+"</EMailAddress>" +
               "<AcceptableResponseSchema>http://schemas.microsoft.com/exchange/autodiscover/outlook/responseschema/2006a</AcceptableResponseSchema>" +
               "</Request></Autodiscover>";
    }


    /**
     * Gets an attachment for viewing or saving
     * @param id The attachment ID of the attachment to be get
     * @return The complete SOAP envelope for a body containing a GetAttachment request
     */
    public static String getAttachment(String id)
    {
        StringBuilder soapEnvelope = new StringBuilder(getAttachmentHeader);
        soapEnvelope.append("<t:AttachmentId Id=\"").append(id).append("\"/>");
        return soapEnvelope.append("</m:AttachmentIds></m:GetAttachment></soap:Body></soap:Envelope>").toString();
    }

    /**
     * Applies the read state of each list item to the mail online. The IsRead property
     * must first be set on each list item.
     * @param items List of MailMessage objects containing the new read state, item ID, and change key
     *              of each item to be updated
     * @return SOAP body containing the full UpdateItem request to update mail in bulk
     */
    public static String updateReadStatusInBulk(List items)
    {
        // One ItemChange per item, in list order; an empty list leaves ItemChanges empty. The
        // header applies SaveOnly and AutoResolve to every change.
        StringBuilder soapEnvelope = new StringBuilder(updateItemHeader);
        for(Object item : items)
        {
            MailMessage mailItem = (MailMessage) item;
            soapEnvelope
                .append("<t:ItemChange><t:ItemId Id=\"").append(mailItem.uniqueId)
                    .append("\" ChangeKey=\"").append(mailItem.changeKey).append("\"/>")
                    .append("<t:Updates><t:SetItemField><t:FieldURI FieldURI=\"message:IsRead\"/>")
                    .append("<t:Message><t:IsRead>").append(mailItem.isRead ? "true" : "false")
                    .append("</t:IsRead></t:Message></t:SetItemField></t:Updates></t:ItemChange>");
        }
        return soapEnvelope.append("</ItemChanges></UpdateItem></soap:Body></soap:Envelope>").toString();
    }

    /**
     * Updates the read status of a single mailbox item
     * @param itemId Item ID of the mailbox item to be updated
     * @param changeKey Change key of the mailbox item to be updated
     * @param isRead True if the item should be marked as read, false otherwise
     * @return The complete SOAP envelope for a body containing an UpdateItem request
     */
    public static String buildUpdateReadStatus(String itemId, String changeKey, boolean isRead)
    {
        // Same element layout as one entry of updateReadStatusInBulk.
        StringBuilder soapEnvelope = new StringBuilder(updateItemHeader);
        soapEnvelope
            .append("<t:ItemChange><t:ItemId Id=\"").append(itemId)
                .append("\" ChangeKey=\"").append(changeKey).append("\"/>")
                .append("<t:Updates><t:SetItemField><t:FieldURI FieldURI=\"message:IsRead\"/>")
                .append("<t:Message><t:IsRead>").append(isRead ? "true" : "false")
                .append("</t:IsRead></t:Message></t:SetItemField></t:Updates></t:ItemChange>")
                .append("</ItemChanges></UpdateItem></soap:Body></soap:Envelope>");
        return soapEnvelope.toString();
    }

    /**
     * Deletes multiple mailbox items at once
     * @param items List of item IDs (as strings) of the items to be deleted
     * @param deleteType Value of the DeleteType attribute
     * @return The complete SOAP envelope for a body containing a DeleteItem request
     */
    public static String deleteItems(List items, String deleteType)
    {
        StringBuilder soapEnvelope = new StringBuilder(deleteItemHeader);
        soapEnvelope.append(deleteType).append("\" xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\"><ItemIds>");
        for(Object item : items)
        {
            soapEnvelope
                .append("<t:ItemId Id=\"").append((String) item)
                .append("\"/>");
        }
        return soapEnvelope.append("</ItemIds></DeleteItem></soap:Body></soap:Envelope>").toString();
    }


    /**
     * Gets the IDs of most of the distinguished mail folders.
     * @return The complete GetFolder request
     */
    public static String getFolderList()
    {
        // Returns the same prebuilt string on every call; nothing varies per request.
        return folderListHeader;
    }


    /**
     * Gets the root folder's ID together with its extended property 0x36D8.
     * @return The complete GetFolder request
     */
    public static String getRootFolder()
    {
        return rootFolderHeader;
    }

    /**
     * Finds all mail folders below the message folder root, including nested ones.
     * @return The complete FindFolder request
     */
    public static String findFolders()
    {
        // Deep traversal with the IPF.Note restriction returns only folders of that class, at any
        // depth below the message folder root.
        return findFoldersHeader;
    }


    /**
     * Converts multiple entry IDs to EWS Ids
     * @param entryIds List of entry IDs (as strings) to convert
     * @param publicFolderName Mailbox currently owning the items
     * @return SOAP body containing a full ConvertId request
     */
    public static String convertIdsForEntryIds(List entryIds, String publicFolderName)
    {
        // Uses its own soapenv, typ and mes prefixes instead of envelope(), so nothing appended
        // here may use soap:, t: or m:. The source format is EntryId, and every ID is tagged with
        // the same mailbox.
        StringBuilder soap = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "xmlns:typ=\"http://schemas.microsoft.com/exchange/services/2006/types\" " +
            "xmlns:mes=\"http://schemas.microsoft.com/exchange/services/2006/messages\">" +
            "<soapenv:Header><typ:RequestServerVersion Version=\"Exchange2007_SP1\"/>" +
            "</soapenv:Header><soapenv:Body><mes:ConvertId DestinationFormat=\"EwsId\">" +
            "<mes:SourceIds>");
        // An empty list gives a SourceIds element with no children.
        for(Object entryId : entryIds)
            soap.append("<typ:AlternateId Format=\"EntryId\" Id=\"").append((String)entryId)
                .append("\" Mailbox=\"").append(publicFolderName).append("\"/>");
        return soap.append("</mes:SourceIds></mes:ConvertId></soapenv:Body></soapenv:Envelope>").toString();
    }

    /**
     * Performs the MoveItem EWS operation
     * @param items List of mail item objects to move. Only the ID and change key are used.
     * @param destFolderId Folder ID of the destination folder of the move
     * @return Request to perform the move in EWS
     */
    public static String moveItems(List items, String destFolderId)
    {
        StringBuilder soap = new StringBuilder();
        // The indentation spaces fall between elements and do not change the request.
        soap.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append("               xmlns:m=\"http://schemas.microsoft.com/exchange/services/2006/messages\"")
                .append("               xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\"")
                .append("               xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">")
                .append("  <soap:Header>")
                .append("    <t:RequestServerVersion Version=\"Exchange2007_SP1\" />")
                .append("  </soap:Header>")
                .append("  <soap:Body>")
                .append("    <m:MoveItem>")
                .append("      <m:ToFolderId><t:FolderId Id=\"" + destFolderId + "\" /></m:ToFolderId>")
                .append("      <m:ItemIds>");
        StringBuilder moveId = new StringBuilder();
        for(Object item : items){
            // A non-MailMessage element throws ClassCastException. An empty list leaves ItemIds
            // empty.
            MailMessage msg = (MailMessage)item;
            moveId.append("<t:ItemId Id=\"").append(msg.uniqueId)
                    .append("\" ChangeKey=\"").append(msg.changeKey).append("\" />");
        }
        soap.append(moveId.toString())
                .append("</m:ItemIds>")
                .append("    </m:MoveItem>")
                .append("  </soap:Body>")
                .append("</soap:Envelope>");
        return soap.toString();
    }

}
