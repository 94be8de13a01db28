package com.ralrafen.android.rightswatch.ews;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Runs on ew.courseThread and takes queued requests one at a time, dispatching each by type.
 * Requests therefore run strictly in queue order, and a slow one delays the rest.
 */
final class CourseRunnable implements Runnable
{
    final EwsConnection ew;

    CourseRunnable(EwsConnection ew)
    {
        this.ew = ew;
    }

    @Override
    public final void run()
    {
        try
        {
            QueuedRequest request;
            // The interrupt flag is checked only between requests. take() blocks on an empty queue
            // and exits through InterruptedException when the thread is interrupted.
            while(!ew.courseThread.isInterrupted())
            {
                request = (QueuedRequest) ew.courseQueue.take();

                switch(request.type)
                {
                    // autodiscover
                    case 1:
                    case 2:
                        // Autodiscover runs once: the flag is set before the attempt, so any
                        // repeat type 1 or 2 request is ignored until something clears it.
                        if(!ew.useAlternateUsername)
                        {
                            EwsConnection.sendStatusBroadcast(31, null);
                            ew.useAlternateUsername = true;
                            // Threads are recreated and started before the URL lookup.
                            EwsConnection.createThreads(ew);
                            EwsConnection.startThreads(ew);
                            boolean failed;
                            try
                            {
                                EwsConnection.setAutodiscoverUrl(ew, (String) request.param(RequestParam.eAutoDiscoverAddress));
                                if(TextUtil.isNotEmpty(ew.exchangeUrl))
                                {
                                    if(ew.cacheStore.saveExchangeUrl(ew.exchangeUrl))
                                    {
                                        EwsConnection.sendStatusBroadcast(33,
                                                new ArrayList<>(Collections.singletonList(ew.exchangeUrl)));
                                        failed = false;
                                    }
                                    else
                                    {
                                        Log.e("EwsConnection", "Failed to write server URL to database");
                                        failed = true;
                                    }
                                }
                                else
                                {
                                    Log.e("EwsConnection", "Server URL is empty");
                                    failed = true;
                                }
                            }
                            catch(IOException ioException)
                            {
                                Log.e("EwsConnection", "INTERNAL_AUTODISCOVER exception: " + ioException.getMessage());
                                failed = true;
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                                failed = true;
                            }
                            // Every failure path, including a failed save and an empty URL,
                            // reports 32 with ew.unauthorized as a string before
                            // onAutodiscoverFailed is called.
                            if(failed)
                            {
                                EwsConnection.sendStatusBroadcast(32,
                                        new ArrayList<>(Collections.singletonList(String.valueOf(ew.unauthorized))));
                                EwsConnection.onAutodiscoverFailed(ew);
                            }
                        }
                        break;
                    case 5:
                        // For code 21 the payload, body, folder and item are withheld as null and
                        // -1; only target, items and callback are passed through.
                        boolean async = request.code() == 21;
                        EwsConnection.runSendOperation(ew, request.target(), request.code(), async? null : request.payload(),
                                async ? -1 : request.folderId(), async ? -1 : request.itemId(), request.items(),
                                async ? null  : request.body(), request.callback());
                        break;
                    case 6:
                        EwsConnection.runSyncOperation(ew, request.target(), request.folderId(), request.itemId(),
                                request.items(), request.read(), request.callback());
                        break;
                    case 7:
                        EwsConnection.runAsyncOperation(ew, request.target(), request.folderId(), request.itemId(),
                                request.items(), request.read(), request.changeKey(), request.callback());
                        break;
                    case 14:
                        EwsConnection.runFolderOperation(ew, request.target(), request.changeKey(), request.callback());
                        break;
                    case 15:
                        EwsConnection.runDeleteOperation(ew, request.target(), request.changeKey(), request.callback());
                        break;
                    case 21:
                        EwsConnection.runDeleteSilentOperation(ew, request.items());
                        break;
                    case 17:
                        EwsConnection.runMoveOperation(ew, request.target(), request.mailIds(), request.callback());
                        break;
                    case 18:
                        EwsConnection.runMarkReadOperation(ew, request.target(), request.mailIds(), request.callback());
                        break;
                    case 22:
                        EwsConnection.runBulkReadOperation(ew, request.target(), request.changeKey(), request.callback(),
                                request.flag(), false);
                        break;
                    case 23:
                        EwsConnection.runBulkReadOperation(ew, request.target(), request.changeKey(), request.callback(),
                                request.flag(), true);
                        break;
                    default:
                        Log.e("EwsConnection", "Unhandled Course queue operation type: " + request.type);
                }
            }
            Log.d("EwsConnection", "Course thread was interrupted");
        }
        catch(InterruptedException e)
        {
            Log.d("EwsConnection", "Coarse thread interrupted");
        }
        catch(Exception e)
        {
            // Any other exception also ends the thread, since the loop sits inside this try.
            e.printStackTrace();
        }
        finally
        {
            // Runs on every exit, so requests still queued when the thread ends are discarded
            // rather than handled later.
            ew.courseQueue.clear();
        }
    }
}
