package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.lib.FolderTree;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailMessage;

import java.util.ArrayList;

/**
 * Called when the user clicks an item on the list.
 * Verify that it's different to current folder and try to issue a move.
 *
 */
final class FolderPickListener implements pl.openrnd.multilevellistview.OnItemClickListener {

	private final DisplayMessageActivity activity;
	
	private final AlertDialog dialog;

    FolderPickListener(
            DisplayMessageActivity activity,
            AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    /**
     * Requires a FolderTree with a non-null folderId. Online, the connection performs the move;
     * offline, the cache is updated, the local copy deleted and a move queued for later.
     */
    private void moveToFolder(Object itemobj) {
        //Check if we need to move first
        if (itemobj!=null && itemobj instanceof FolderTree) {
            FolderTree folder = (FolderTree) itemobj;

            //Get targetFolder and sync folders to folders
            String targetFolderId = folder.folderId;
            if (targetFolderId != null) {
                MailCacheHelper mch = MailCacheHelper.getInstance(activity);

                //Get Email to be moved (the email we are reading)
                ArrayList<MailMessage> items = new ArrayList<MailMessage>();
                EwsConnection ecn = EwsConnection.getInstance();
                boolean sucessfullyQueued = false;

                // Only one message is moved: the one being displayed, looked up in the cache by
                // current folder and mailItemId.
                items.add(mch.getEmail(activity.currentFolder, activity.mailItemId));

                // Network ready: let the connection move the item
                if (EwsConnection.isNetworkReady()) {
                    // The returned flag alone decides whether the broadcast and finish below
                    // happen; on false only the picker is dismissed and the message stays open.
                    sucessfullyQueued = ecn.moveItems(items,
                            activity.currentFolder,
                            targetFolderId,
                            false);
                } else {  // Network not ready, so we'll only have access to cached info:
                    //Update the items locally

                    //We need to update folder sync structures
                    mch.checkForUpdates(
                            items,
                            targetFolderId,
                            new ArrayList<String>(),
                            new ArrayList<String>(),
                            new ArrayList<String>());


                    // Because we are also updating the cache, if offline, we must
                    // also enqueue an operation for later updating the server
                    for (MailMessage itemm : items) {
                        // Source path and source folder id are both the current folder id; reason
                        // and the trailing values are passed as they stand.
                        int reason = 1;
                        String  srcPath = activity.currentFolder,
                                srcFolderId = activity.currentFolder,
                                dstFolderId = targetFolderId;
                        // First remove the items locally
                        mch.deleteItem(srcFolderId, itemm.uniqueId);
                        // Then queue the move operation
                        if (mch.queueOperationWithDest(
                                itemm.uniqueId,
                                itemm.changeKey,
                                srcPath,
                                dstFolderId,
                                reason,
                                0,0,-1)) {
                            //Display success message
                            sucessfullyQueued = true;

                        } else {
                            Log.e("DisplayMessage", "Failed to update or insert move operation.");
                        }
                    }
                    // One successful queueing is enough for the toast and finish; with a single
                    // item that is the displayed message.
                    if (sucessfullyQueued) {
                        String fname = mch.folders.getFolderName(targetFolderId);
                        String text =
                                activity.getString(R.string.move_offline_success_single_prefix)  +
                                        " " + fname + activity.getString(R.string.move_offline_success_single_sufix);

                        Toast.makeText(activity.getApplicationContext(),text,
                                Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                }

                // Reached for both online and offline success, so the main window is told to
                // refresh either way; code 100 carries source folder, target folder and item id.
                if(sucessfullyQueued && EwsConnection.getInstance() != null){

                    //Send a broadcast to the main window refresh connection
                    EwsConnection.broadcastMessage(
                            100,
                            activity.currentFolder,
                            targetFolderId,
                            activity.mailItemId,
                            null);
                    //After move, the current mail item in detail view is empty, so go back to main
                    activity.finish();
                }
            } else {
                Log.e("DisplayMessage",
                        "Could not find the folder the user selected. This is a severe error.");
            }
            //Close the folder picker window
            dialog.dismiss();
        }else {
            Log.e("DisplayMessage",
                    "Failed to get the folder the user clicked in. This is not supposed to happen.");
        }
    }

    /**
     * Skips null items, non-FolderTree items and the folder the message is already in.
     */
    @Override
    public void onItemClicked(Object itemobj) {
        Log.d("DisplayMessage", "Folder item clicked");
        if (itemobj!=null) {
            //Only move if the folders are different
            if(itemobj instanceof  FolderTree && !((FolderTree)itemobj).folderId.equals(
                    activity.currentFolder)){
                //If folders are different move email to the new folder
                moveToFolder(itemobj);
            }
        }

    }

    /**
     * Unlike a, this casts without a null or type check: the argument must be a FolderTree.
     */
    @Override
    public void onGroupItemClicked(Object itemobj) {
        Log.d("DisplayMessage", "Folder group clicked");
        //Only move if the folders are different
        if(!((FolderTree)itemobj).folderId.equals(activity.currentFolder)){
            //If folders are different move email to the new folder
            moveToFolder(itemobj);
        }
    }
}
