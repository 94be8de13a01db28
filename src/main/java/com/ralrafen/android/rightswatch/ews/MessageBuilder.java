/*
 * Mutable state for one t:Message: the id and change key from t:ItemId, the body type and
 * collected body text, and the attachments GetItemHandler kept for it.
 */
package com.ralrafen.android.rightswatch.ews;

import java.util.ArrayList;

public final class MessageBuilder {
    final GetItemHandler owner;
    
    public String id;
    public String changeKey;
    public String bodyType;
    public StringBuilder body;
    public ArrayList attachments;
    
    public MessageBuilder(GetItemHandler owner) {
        this.owner = owner;
        id = null;
        changeKey = null;
        bodyType = null;
        body = new StringBuilder();
        attachments = new ArrayList();
    }
}
