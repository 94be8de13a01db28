/*
 * Plain holder for one queued operation's name, sub-operation code, folder, item and item list;
 * every field starts unset.
 */
package com.ralrafen.android.rightswatch.ews;

import java.util.ArrayList;

public final class QueuedOperation {
    public int subOperation;
    public String operationName;
    public String folderId;
    public String itemId;
    public ArrayList<String> items;

    public QueuedOperation() {
        subOperation = 0;
        operationName = null;
        folderId = null;
        itemId = null;
        items = null;
    }
}
