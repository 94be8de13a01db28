package com.ralrafen.android.rightswatch.ews;

import com.ralrafen.android.rightswatch.lib.MailMessage;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * One request on the coarse or fine queue of EwsConnection. type picks the EwsConnection method
 * that CourseRunnable or FineQueueWorker runs for it; body is the SOAP envelope to post.
 */
public final class QueuedRequest {

    final int type;
    final String body;
    final String folderId;
    final String destFolderId;

    int batchSize = 0;
    int offset = 0;
    boolean refresh = false;
    boolean loadMore = false;
    String restriction = null;

    MailMessage message = null;
    ArrayList items = null;

    final EnumMap params = new EnumMap(RequestParam.class);

    public QueuedRequest(int type) {
        this(type, null, null, null);
    }

    public QueuedRequest(int type, String body, String folderId) {
        this(type, body, folderId, null);
    }

    public QueuedRequest(int type, String body, String folderId, String destFolderId) {
        this.type = type;
        this.body = body;
        this.folderId = folderId;
        this.destFolderId = destFolderId;
    }

    public final void setParam(RequestParam param, Object value) {
        params.put(param, value);
    }

    final Object param(RequestParam param) {
        return params.get(param);
    }

    /**
     * Paging of a find request: page size, offset, whether it refreshes the list, whether it loads
     * older items, and the restriction (or the date a restriction is built from).
     */
    public final void configure(int batchSize, int offset, boolean refresh, boolean loadMore, String restriction) {
        this.batchSize = batchSize;
        this.offset = offset;
        this.refresh = refresh;
        this.loadMore = loadMore;
        this.restriction = restriction;
    }

    public final void setMailItem(MailMessage message) {
        this.message = message;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
    }

    public final void setDomain(String domain) {
        setParam(RequestParam.eAutoDiscoverAddress, domain);
    }
}
