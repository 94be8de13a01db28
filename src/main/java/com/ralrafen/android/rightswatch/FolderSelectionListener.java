package com.ralrafen.android.rightswatch;

import android.util.Log;

import com.ralrafen.android.rightswatch.ews.EwsUtils;
import com.ralrafen.android.rightswatch.lib.FolderTree;

final class FolderSelectionListener implements pl.openrnd.multilevellistview.h {

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    FolderSelectionListener(MailDetailsActivity activity) {
        this.activity = activity;
    }

    private void openFolder(Object sender){
        // Senders that are null or not FolderTree are only logged, and the drawer stays open.
        if (sender != null && sender instanceof FolderTree) {
            final FolderTree fl = (FolderTree) sender;
            activity.drawerLayout.closeDrawers();
            // A folder without an id, or the one already shown, closes the drawer but triggers no
            // reload.
            if (EwsUtils.hasText(fl.folderId) && !activity.currentFolderId.equals(fl.folderId)) {
                activity.currentFolderId = fl.folderId;
                // Both adapter flags are set before onFolderChanged and loadMessages, so the new
                // list is drawn with them.
                final boolean isOutbox = "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(activity.currentFolderId);
                final boolean showRecipient = activity.cacheHelper.folders.isFolderOfType(activity.currentFolderId, 3);
                final MessageListAdapter adapter = activity.listAdapter;
                adapter.isOutbox = isOutbox;
                adapter.showRecipient = showRecipient;
                activity.onFolderChanged();
                activity.loadMessages("foldersClick", false, false, false);
            }
        } else {
            Log.e("MailDetails", "Failed to get FolderBranch");
        }
    }

    /**
     * Listens to clicks on folder items
     */
    @Override
    public final void a(Object sender) {
        Log.d("MailDetails", "Folder item clicked");
        openFolder(sender);
    }

    /**
     * Listens to clicks on folder groups
     */
    @Override
    public final void b(Object sender) {
        Log.d("MailDetails", "Folder group clicked");
        openFolder(sender);
    }
}
