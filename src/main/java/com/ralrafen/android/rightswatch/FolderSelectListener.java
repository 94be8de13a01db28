package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.lib.FolderTree;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailMessage;

import java.util.ArrayList;

/**
 * This contains methods that handles events from the folder move drop down.
 */
final class FolderSelectListener implements pl.openrnd.multilevellistview.OnItemClickListener {
    final MailActionModeCallback owner;
    /**
     * Raw list. moveToFolder casts its elements to MailMessage.
     */
    final ArrayList items;
    final AlertDialog dialog;
    final ActionMode mode;
    FolderSelectListener(MailActionModeCallback owner, ArrayList items, AlertDialog dialog, ActionMode mode) {
        this.owner = owner;
        this.items = items;
        this.dialog = dialog;
        this.mode = mode;
    }

    /**
     * Move the selection to a specified mail folder
     *
     * @param item The selected mail folder
     */
    private void moveToFolder(Object item) {
        if (item != null && item instanceof FolderTree) {
            String folderName = ((FolderTree) item).folderId;
            // A null folderId is only logged. The dialog is still dismissed and the mode finished
            // below.
            if (folderName != null) {
                if (owner.activity.emailAdapter.getCount() == 0) {
                    owner.activity.noEmailsLabel.setText(owner.activity.getString(R.string.no_emails_label));
                    owner.activity.noEmailsLabel.setVisibility(View.VISIBLE);
                }

                // Online, the server move is requested and only the unread counters are changed
                // locally.
                if (EwsConnection.isNetworkReady()) {
                    owner.activity.ewsConnection.moveItems(items, owner.activity.folderId, folderName, false);

                    for (MailMessage m : (ArrayList<MailMessage>) items) {
                        // Each unread message (isRead false) moves one unit
                        // from source to destination. Example: source 4, destination 1,
                        // two unread messages give 2 and 3.
                        if (!m.isRead) {
                            // Move the unread count to the destination folder
                            int sourceUnreadItems = MailCacheHelper.getUnreadTotal(owner.activity.emailCache.getReadableDatabase(), owner.activity.folderId);
                            int destUnreadItems = MailCacheHelper.getUnreadTotal(owner.activity.emailCache.getReadableDatabase(), folderName);

                            owner.activity.emailCache.setTotalUnread(owner.activity.folderId, sourceUnreadItems - 1);
                            owner.activity.emailCache.setTotalUnread(folderName, destUnreadItems + 1);
                        }
                    }
                } else {
                    // Update the cache for the moved items
                    owner.activity.emailCache.checkForUpdates(items, folderName, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());

                    // Handle offline edit case by queueing the operations
                    boolean failed = false;
                    // Offline, the move is applied locally: the row leaves the list and the source
                    // cache, and an operation is queued with the destination.
                    for (MailMessage m : (ArrayList<MailMessage>) items) {
                        owner.activity.emailAdapter.remove(m);
                        owner.activity.emailCache.deleteItem(owner.activity.folderId, m.uniqueId);

                        // Queue the operation on the cache
                        if (!owner.activity.emailCache.queueOperationWithDest(m.uniqueId, m.changeKey, owner.activity.folderId, folderName, 1, 0, 0, -1)) {
                            Log.e("MailDetails", "Failed to update or insert pending operation.");
                            // A failed queue write is logged and only suppresses the success
                            // toast. The loop goes on with the remaining messages.
                            failed = true;
                        }

                        if (!m.isRead) {
                            // Move the unread count to the destination folder
                            int sourceUnreadItems = MailCacheHelper.getUnreadTotal(owner.activity.emailCache.getReadableDatabase(), owner.activity.folderId);
                            int destUnreadItems = MailCacheHelper.getUnreadTotal(owner.activity.emailCache.getReadableDatabase(), folderName);

                            owner.activity.emailCache.setTotalUnread(owner.activity.folderId, sourceUnreadItems - 1);
                            owner.activity.emailCache.setTotalUnread(folderName, destUnreadItems + 1);
                        }
                    }

                    // Display a success message
                    if (!failed) {
                        String displayName = owner.activity.emailCache.folders.getFolderName(folderName);
                        String successMessage;

                        // The prefix and suffix strings wrap the destination display name. The
                        // plural pair is used for more than one item.
                        if (items.size() > 1)
                            successMessage = owner.activity.getString(R.string.move_offline_success_multiple_prefix) + " " + displayName + owner.activity.getString(R.string.move_offline_success_multiple_sufix);
                        else
                            successMessage = owner.activity.getString(R.string.move_offline_success_single_prefix) + " " + displayName + owner.activity.getString(R.string.move_offline_success_single_sufix);

                        Toast.makeText(owner.activity.getApplicationContext(), successMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Log.e("MailDetails", "Could not find the folder the user selected. This is a severe error.");
            }

            dialog.dismiss();
            mode.finish();
        } else {
            Log.e("MailDetails", "Failed to get the folder the user clicked in. This is not supposed to happen.");
        }
    }

    @Override
    public final void onItemClicked(Object object) {
        // Item clicks on the current folder are ignored, as are null objects and objects that are
        // not FolderTree.
        Log.d("MailDetails", "Folder item clicked");
        // Move the selected items to this folder
        if (object != null && object instanceof FolderTree && !((FolderTree) object).folderId.equals(owner.activity.folderId))
            moveToFolder(object);
    }

    @Override
    public final void onGroupItemClicked(Object object) {
        // Group clicks move items too, unless the group is the current folder.
        Log.d("MailDetails", "Folder group clicked");
        // Move the selected items to this folder
        if (!((FolderTree) object).folderId.equals(owner.activity.folderId))
            moveToFolder(object);
    }
}
