package com.ralrafen.android.rightswatch.ews;

/**
 * Named extra values a QueuedRequest carries for its worker.
 */
public enum RequestParam {
    /** Integer: which request a validated type 5 request leads to (6, 8, 11 or 21) */
    eSubOperation,
    /** ArrayList of item ids to delete (types 17 and 18) */
    eItemIds,
    /** String: the mail a type 10 or 16 request is about */
    eMessageId,
    /** Boolean: the read state a type 13 request sets */
    eReadFlag,
    /** String: the domain or address autodiscover starts from (types 1 and 2) */
    eAutoDiscoverAddress,
    /** Boolean: the request replays operations queued while offline */
    ePending
}
