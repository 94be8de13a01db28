/*
 * Takes QueuedRequest objects from connection.fineQueue one at a time and passes each one's body
 * and fields to the matching EwsConnection parse or update method. The loop tests
 * connection.fineThread for interruption, so it must be run by that thread to stop between
 * requests.
 */
package com.ralrafen.android.rightswatch.ews;

import android.util.Log;

/**
 * Consumer for the connection's fine queue. It runs until its thread is interrupted, logs and skips
 * a request that throws, and dispatches each entry by operation type.
 */
final class FineQueueWorker implements Runnable {
    final EwsConnection connection;

    FineQueueWorker(EwsConnection owner) {
        this.connection = owner;
    }

    @Override
    public final void run() {
        QueuedRequest qr;
        try {
            // Checked only between requests; an interrupt that comes during take surfaces instead
            // as the InterruptedException below.
            while (!connection.fineThread.isInterrupted()) {
                // Blocks while the queue is empty.
                qr = (QueuedRequest) connection.fineQueue.take();
                try {
                switch (qr.type) {
                    case 5: {
                        // The sub-operation is unboxed for the switch, so a missing one throws
                        // NullPointerException, which the per-request catch logs.
                        switch ((Integer) qr.param(RequestParam.eSubOperation)) {
                            // find a page (6), open a message (8), load older items (11)
                            case 6:
                            case 8:
                            case 11: {
                                connection.parseRequestWithValidationResponse(qr.body, (Integer) qr.param(RequestParam.eSubOperation),
                                        qr.message, qr.batchSize, qr.offset, qr.refresh, qr.restriction, qr.folderId);
                                break;
                            }
                            default:
                                Log.e("EwsConnection", "Unhandled Fine queue sub operation: " + qr.param(RequestParam.eSubOperation));
                                break;
                        }
                        break;
                    }
                    case 8: {
                        connection.parseGetItemPropertiesResponse(qr.body, qr.message, qr.folderId);
                        break;
                    }
                    case 10: {
                        connection.parseGetRpmsgResponse(qr.body, (String) qr.param(RequestParam.eMessageId));
                        break;
                    }
                    case 13: {
                        connection.updateReadStatus(qr.body, qr.message,
                                Boolean.TRUE.equals(qr.param(RequestParam.eReadFlag)), qr.folderId);
                        break;
                    }
                    case 16: {
                        connection.parseDeleteItemResponse(qr.body, (String) qr.param(RequestParam.eMessageId), qr.folderId);
                        break;
                    }
                    default:
                        Log.e("EwsConnection", "Unhandled Fine queue operation type: " + qr.type);
                        break;
                }
                } catch (Exception ex) {
                    Log.e("EwsConnection", "Fine queue request failed, type: " + qr.type, ex);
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
            // Runs on every exit, so requests still queued are dropped rather than left for a
            // later worker.
            connection.fineQueue.clear();
        }
    }
}
