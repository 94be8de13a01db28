package com.ralrafen.android.rightswatch.ews;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Runs on ew.courseThread and takes queued requests one at a time, dispatching each by type to
 * the EwsConnection method that sends it and reads the answer.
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

                try
                {
                // Replays of operations made offline only clear the stored operations.
                boolean pending = Boolean.TRUE.equals(request.param(RequestParam.ePending));

                switch(request.type)
                {
                    // autodiscover
                    case 1:
                    case 2:
                        // Autodiscover runs once: the flag is set before the attempt, so any
                        // repeat type 1 or 2 request is ignored until something clears it.
                        if(!ew.useAlternateUsername)
                        {
                            EwsConnection.broadcastMessage(31, null, null, null, null);
                            ew.useAlternateUsername = true;
                            // Threads are recreated and started before the URL lookup.
                            ew.createThreads();
                            ew.startThreads();
                            boolean failed;
                            try
                            {
                                // The alternate username is now in use, so every request of the
                                // search takes its user from the candidates.
                                ew.buildUsernameCandidates();
                                ew.restartAutodiscover((String) request.param(RequestParam.eAutoDiscoverAddress), true);
                                if(EwsUtils.hasText(ew.exchangeUrl))
                                {
                                    if(ew.m_CacheStore.setAutodiscoverAddress(ew.exchangeUrl))
                                    {
                                        EwsConnection.broadcastMessage(33, null, null, null,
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
                            catch(Exception e)
                            {
                                e.printStackTrace();
                                failed = true;
                            }
                            // Every failure path, including a failed save and an empty URL,
                            // reports 32 with ew.m_Unauthorized as a string before
                            // onAutodiscoverFailed is called.
                            if(failed)
                            {
                                EwsConnection.broadcastMessage(32, null, null, null,
                                        new ArrayList<>(Collections.singletonList(String.valueOf(ew.m_Unauthorized))));
                                ew.onAutodiscoverFailed();
                            }
                        }
                        break;
                    // validated folder sync (sub-operation 21)
                    case 5:
                        ew.parseRequestWithValidationResponse(request.body, (Integer) request.param(RequestParam.eSubOperation),
                                request.message, request.batchSize, request.offset, request.refresh, request.restriction, request.folderId);
                        break;
                    case 6:
                        ew.parseFindItemsResponse(request.body, request.batchSize, request.offset, request.refresh,
                                request.loadMore, request.folderId);
                        break;
                    // read state: 15 marks read, 14 unread
                    case 14:
                    case 15:
                        ew.parseUpdateReadStatusResponse(request.body, request.items, pending, request.folderId);
                        break;
                    // delete: 17 with the type the folder picks, 18 with a given type
                    case 17:
                    case 18:
                        ew.parseDeleteItemsResponse(request.body, (ArrayList) request.param(RequestParam.eItemIds), pending,
                                request.folderId);
                        break;
                    // move: 23 is silent
                    case 22:
                    case 23:
                        ew.parseMoveItemsResponse(request.body, request.items, request.folderId, request.destFolderId,
                                request.type == 23);
                        break;
                    default:
                        Log.e("EwsConnection", "Unhandled Course queue operation type: " + request.type);
                }
                }
                catch(Exception e)
                {
                    // A failing request is logged and skipped so later requests still run.
                    e.printStackTrace();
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
            // Any other exception raised outside a single request also ends the thread.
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
