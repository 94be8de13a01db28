package com.ralrafen.android.rightswatch.ews;

import android.util.Log;

/**
 * Consumer for the connection's fine queue. It runs until its thread is interrupted or a request
 * throws, and dispatches each entry by operation type.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
final class FineQueueWorker implements Runnable {
    final EwsConnection connection;

    FineQueueWorker(EwsConnection owner) {
        this.connection = owner;
    }

    @Override
    public final void run() {
        QueuedRequest qr;
        try {
            // The interrupt flag is checked only between entries. An interrupt during the wait
            // ends the worker through the InterruptedException branch instead.
            while (!connection.fineThread.isInterrupted()) {
                qr = (QueuedRequest) connection.fineQueue.take();
                // Unknown operation or sub-operation values are logged and dropped, and the worker
                // keeps going.
                switch (qr.operationType) {
                    case 5: {
                        switch (qr.getSubOperation()) {
                            case 6: {
                                // Only sub-operation 6 forwards offset, count and option.
                                // Sub-operation 8 forwards item ids and 11 forwards the payload;
                                // the other arguments are zero, false or null.
                                EwsConnection.sendFineRequest(
                                        connection,
                                        qr.getRequestId(), 6, null, qr.getOffset(), qr.getCount(), qr.isOptionSet(), null, qr.getCallback()
                                );
                                break;
                            }
                            case 8: {
                                EwsConnection.sendFineRequest(connection, qr.getRequestId(), 8, qr.getItemIds(), 0,
                                        0, false, null, qr.getCallback());
                                break;
                            }
                            case 11: {
                                EwsConnection.sendFineRequest(connection, qr.getRequestId(), 11, null, 0, 0, false, qr.getPayload(), qr.getCallback());
                                break;
                            }
                            default:
                                Log.e("EwsConnection", "Unhandled Fine queue sub operation: " + qr.getSubOperation());
                                break;
                        }
                        break;
                    }
                    case 8: {
                        EwsConnection.sendItemsRequest(connection, qr.getRequestId(), qr.getItemIds(), qr.getCallback());
                        break;
                    }
                    case 10: {
                        EwsConnection.sendFolderRequest(connection, qr.getRequestId(), qr.getFolderId());
                        break;
                    }
                    case 13: {
                        EwsConnection.sendReadFlagRequest(connection, qr.getRequestId(), qr.getItemIds(),
                                QueuedRequest.parseFlag(qr.getProperty(RequestProperty.eReadFlag)), qr.getCallback());
                        break;
                    }
                    case 16: {
                        EwsConnection.sendTokenRequest(connection, qr.getRequestId(), qr.getFolderId(), qr.getCallback());
                        break;
                    }
                    default:
                        Log.e("EwsConnection", "Unhandled Fine queue operation type: " + qr.operationType);
                        break;
                }
            }
            Log.d("EwsConnection", "Fine thread was interrupted");
        } catch (InterruptedException ex) {
            Log.d("EwsConnection", "Fine thread interrupted");
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            // Runs on every exit, so entries queued before shutdown are discarded rather than sent
            // later.
            connection.fineQueue.clear();
        }
    }
}
