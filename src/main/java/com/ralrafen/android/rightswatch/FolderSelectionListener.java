/*
 * Opens a folder picked from the drawer's multilevel folder list. Item clicks and group clicks
 * both log and pass the clicked object to openFolder. openFolder closes the drawers and, when the
 * folder differs from the current one, stores its id on the activity. It then sets the adapter's
 * display flags and reloads the list.
 */
package com.ralrafen.android.rightswatch;

import android.util.Log;

import com.ralrafen.android.rightswatch.ews.EwsUtils;
import com.ralrafen.android.rightswatch.lib.FolderTree;

final class FolderSelectionListener implements pl.openrnd.multilevellistview.OnItemClickListener {

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    FolderSelectionListener(MailDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Only FolderTree senders are handled; any other object, including null, is logged as an error
     * and ignored.
     */
    private void openFolder(Object sender){
        if (sender != null && sender instanceof FolderTree) {
            final FolderTree fl = (FolderTree) sender;
            activity.drawerLayout.closeDrawers();
            // Drawers close on every FolderTree click. An empty folder id, or a click on the
            // folder already shown, leaves the list and activity.folderId unchanged.
            if (EwsUtils.hasText(fl.folderId) && !activity.folderId.equals(fl.folderId)) {
                activity.folderId = fl.folderId;
                // Both adapter flags are set before resetFolder and refreshMailView, so the new
                // list is drawn with them.
                final boolean isOutbox = "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(activity.folderId);
                // showRecipient comes from isFolderOfType with type 3 for the new id, so it is
                // recomputed on every folder switch.
                final boolean showRecipient = activity.emailCache.folders.isFolderOfType(activity.folderId, 3);
                final EmailListAdapter adapter = activity.emailAdapter;
                adapter.showFailures = isOutbox;
                adapter.showRecipient = showRecipient;
                activity.resetFolder(false);
                activity.refreshMailView("foldersClick", false, false, false);
            }
        } else {
            Log.e("MailDetails", "Failed to get FolderBranch");
        }
    }

    /**
     * Listens to clicks on folder items
     */
    @Override
    public final void onItemClicked(Object sender) {
        Log.d("MailDetails", "Folder item clicked");
        openFolder(sender);
    }

    /**
     * Listens to clicks on folder groups
     */
    @Override
    public final void onGroupItemClicked(Object sender) {
        Log.d("MailDetails", "Folder group clicked");
        openFolder(sender);
    }
}
