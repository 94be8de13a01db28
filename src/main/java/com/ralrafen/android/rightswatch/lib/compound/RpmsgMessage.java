/*
 * Serializable holder for one parsed message, with text fields, sizes, boolean flags, rights
 * objects and attachments, all as public fields that other code sets and reads directly. The two
 * methods add defaults on read: a non-null file name and a filtered attachment list.
 */
package com.ralrafen.android.rightswatch.lib.compound;

import com.ralrafen.android.rightswatch.lib.Attachment;
import com.ralrafen.android.rightswatch.lib.labels.RightsFlags;
import com.ralrafen.android.rightswatch.lib.rights.RpmsgFlags;

import java.io.Serializable;
import java.util.ArrayList;

public final class RpmsgMessage implements Serializable {

    private static final long serialVersionUID = 3471589896056213002L;

    public String fileName;
    public String title;
    public String body;
    public String contentType;
    public String description;
    public String mimeType;
    public String summary;
    public int size;
    /**
     * Raw list of Attachment objects; getVisibleAttachments casts every element, so any other type
     * stored here makes it throw.
     */
    public ArrayList attachments = null;

    public boolean encrypted = false;
    public boolean signed = false;

    public RightsFlags rights = new RightsFlags(null, null);
    /** The rights table shown by the rights dialog; null until the rights are known. */
    public RpmsgFlags permissions = null;

    public String charset;
    public String itemClass;
    public int color;
    public boolean loaded = false;
    public boolean unprotected = false;
    public boolean rightsHidden = false;

    public RpmsgMessage() {
        attachments = new ArrayList();
    } // close RpmsgMessage();

    /**
     * Never returns null; an unset name reads as an empty string.
     */
    public final String getFileName() {
        return (this.fileName == null) ? ("") : (this.fileName);
    } // close getFileName();

    /**
     * Builds a new list on each call and leaves out attachments that have hasMimeType set and a
     * non-empty mimeType. A flagged attachment with a null or empty mimeType is still listed, and
     * a null list gives an empty result.
     */
    public final ArrayList getVisibleAttachments() {
        ArrayList result = new ArrayList();
        if(this.attachments != null) {
            for (Object obj : attachments) {
                Attachment a = (Attachment) obj;
                if (a.hasMimeType && (a.mimeType != null) && !a.mimeType.isEmpty()) {
                    continue;
                } // fi
                result.add(a);
            } // end for
        } // fi

        return result;
    } // close getVisibleAttachments();
} // close RpmsgMessage;
