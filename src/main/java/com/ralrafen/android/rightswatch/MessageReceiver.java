/*
 * Reacts to broadcasts from EwsConnection for the message shown in a DisplayMessageActivity. Each
 * intent is parsed into a QueuedOperation and dispatched on its subOperation. Load results finish
 * loading, change notices reload the message through a new OpenMessageTask, status updates rebuild
 * the options menu, and error notices post a MessageErrorDialogRunnable. Only notices whose itemId
 * matches the activity's mailItemId, ignoring case, act on the shown message. Code 201 needs no id
 * and starts the VPN connection.
 */
package com.ralrafen.android.rightswatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.ews.QueuedOperation;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;

/**
 * Receiver for all messages from the EwsConnection
 *
 */
final class MessageReceiver extends BroadcastReceiver {
    /**
     * Read back by MessageErrorDialogRunnable and ErrorDialogClickListener to build the dialog and
     * to finish the activity.
     */
    final DisplayMessageActivity activity;

    MessageReceiver(
            DisplayMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(
            Context context,
            Intent intent) {
        // Any exception thrown while parsing or dispatching is caught by the catch at the end and
        // only printed. This includes a missing or non-numeric error code for types 41 and 42.
        try {

            final QueuedOperation parsedIntent =
                    EwsConnection.parseBroadcastIntent(intent);
            String currentItemId, itemId;
            // Stays false except for type 10 with ErrorItemNotFound as its first item, and is
            // passed on to finishLoading.
            boolean isFinalError = false;

            switch (parsedIntent.subOperation) {
                // Type 10 has no break. After setting isFinalError it falls through into the same
                // id check as types 1 and 21.
                case 10:
                    // The error is final when the item no longer exists on the server
                    if (parsedIntent.items!=null && parsedIntent.items.size()>0 &&
                            parsedIntent.items.get(0).equals("ErrorItemNotFound")){
                        isFinalError = true;
                    }
                    // Will continue as the cases below to handle if we're in the expected item
                case 1:
                case 21:
                    currentItemId = activity.mailItemId;
                    itemId = parsedIntent.itemId;
                    if (itemId == null) {
                        Log.e("DisplayMessage", "EWS message of type " +
                                parsedIntent.subOperation + " has a null mail id");
                    } else if (currentItemId == null) {
                        Log.e("DisplayMessage", "EWS message item id opening is null");
                    } else if (currentItemId.equalsIgnoreCase(itemId)) {
                        Log.d("DisplayMessage", "EWS message of type " +
                                parsedIntent.subOperation + " received");
                        // For example, a type 10 notice whose first item is ErrorItemNotFound and
                        // whose id matches arrives here with isFinalError true. Types 1 and 21
                        // always pass false.
                        DisplayMessageActivity.finishLoading(activity, isFinalError);
                    } else {
                        Log.d("DisplayMessage", "EWS message of type " +
                                parsedIntent.subOperation + " but for a different mail id");
                    }
                    break;
                // These types mean the item changed on the server side. A matching id therefore
                // reloads the message instead of finishing a load.
                case 2:
                case 13:
                case 22:
                    currentItemId = activity.mailItemId;
                    itemId = parsedIntent.itemId;
                    if (itemId == null) {
                        Log.e("DisplayMessage", "Message of type " +
                                parsedIntent.subOperation + " has a null mail id");
                    } else if (currentItemId == null) {
                        Log.e("DisplayMessage", "Message item id opening is null");
                    } else if (currentItemId.equalsIgnoreCase(itemId)) {
                        Log.d("DisplayMessage", "EWS message of type " +
                                parsedIntent.subOperation + " received");
                        // Reload the displayed message
                        activity.cancelPendingTasks();
                        // The pending tasks are cancelled before loadTask is replaced; mailItemUri is
                        // reset to Uri.EMPTY and that same value is what the new task loads.
                        activity.loadTask = new OpenMessageTask(activity, (byte) 0);
                        activity.mailItemUri = Uri.EMPTY;
                        activity.loadTask.execute(new Uri[]{activity.mailItemUri});
                    } else {
                        Log.d("DisplayMessage", "EWS message of type " +
                                parsedIntent.subOperation + " but for a different mail id");
                    }
                    break;
                case 11:
                    Log.d("DisplayMessage", "Message data found, now waiting for atachments");
                    break;
                case 12:
                    Log.d("DisplayMessage", "Message data found, now waiting for rpmsg");
                    break;
                case 52:
                    //In this operation the items contains the final status as string
                    // we just need to update the icons
                    if (parsedIntent.items != null && !parsedIntent.items.isEmpty()) {
                        // Rebuilds the options menu so its icons reflect the new status. A missing
                        // or empty items list leaves the menu as it is.
                        activity.invalidateOptionsMenu();
                    }
                    break;
                case 41:
                case 42:
                    currentItemId = activity.mailItemId;
                    itemId = parsedIntent.itemId;
                    int errorType = parsedIntent.subOperation;
                    if (itemId == null) {
                        Log.e("DisplayMessage", "Message of type " +
                                parsedIntent.subOperation + " has a null mail id");
                    } else if (currentItemId == null) {
                        Log.e("DisplayMessage", "Message item id opening is null");
                    } else if (currentItemId.equalsIgnoreCase(itemId)) {
                        // The first item carries the numeric error code. A null list or
                        // non-numeric text throws here, so the outer catch swallows it and no
                        // dialog appears.
                        int errorValue = Integer.parseInt(parsedIntent.items.get(0));
                        // Posting to the main looper builds the dialog on the UI thread. The
                        // subOperation travels along as messageType, which chooses the dialog
                        // text.
                        new Handler(Looper.getMainLooper()).post(
                                new MessageErrorDialogRunnable(this, errorValue, errorType));
                    }
                    break;
                case 201:
                    // This is the only case that acts without checking an item id or touching the
                    // activity.
                    VpnConnectionHelper.getInstance().connect();
                    break;
                default:
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
