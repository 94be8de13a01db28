package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailItem;
import com.ralrafen.android.rightswatch.lib.MailMessage;
import com.ralrafen.android.rightswatch.lib.MoveItemDialog;

import java.util.ArrayList;

/**
 * Contextual action bar for the selected mail rows: resend, mark read, delete and move. The outbox
 * folder id decides which actions appear.
 */
final class MailActionModeCallback implements ActionMode.Callback {
    final MailDetailsActivity activity;
    MailActionModeCallback(MailDetailsActivity activity) {this.activity = activity;}

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflate contextual menu
        mode.getMenuInflater().inflate(R.menu.mail_details_toolbar_menu, menu);

        // Only add the relevant actions to the menu -- other are not available in a specific folder
        if ("outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(activity.folderId)) {
            // Remove actions that are not applicable
            menu.getItem(0).setVisible(false); // Remove Mark as read
            // Items are addressed by position in mail_details_toolbar_menu: 0 mark read, 1 move, 2
            // resend, 3 delete. Reordering that menu breaks these calls.
            menu.getItem(1).setVisible(false); // Remove Move
            menu.getItem(2).setIcon(R.drawable.ic_autorenew_white_24dp); // Resend
        } else {
            menu.getItem(2).setVisible(false); // hide resend

            // Set up the icon for the Move action
            menu.getItem(1).setIcon(R.drawable.folder_move_24);
            activity.updateSelectionMenu(menu);
        }

        // Set up the delete action
        menu.getItem(3).setIcon(R.drawable.ic_delete_white_24dp);

        // Change the status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect while the window draws system bar backgrounds,
            // so the flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.actionModePrimaryDark));
        }
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed. Icons are updated directly through
        // mode.getMenu() instead.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            // Made on the "Outbox" folder
            case R.id.menu_action_resend:
                final SparseBooleanArray resendSelection = activity.emailAdapter.selectedPositions;
                final ArrayList<String> items = new ArrayList<>();

                // Collect the selected outbox items
                for (int i = resendSelection.size() - 1; i >= 0; i--) {
                    // The selection can keep false entries for deselected rows, so only true
                    // values count. Keys are adapter positions.
                    if (resendSelection.valueAt(i)) {
                        final MailItem outboxItem = (MailItem) activity.emailAdapter.getItem(resendSelection.keyAt(i));
                        items.add(outboxItem.itemId);
                    }
                }

                // Reset the send attempts and resend them in the background
                activity.emailCache.resetSendAttempts(items);
                // Send attempts are reset in the cache before the service is started with the item
                // ids in the "GUIDS" extra.
                final Intent resendIntent = new Intent(activity.getApplicationContext(), PendingRequestsManagerService.class);
                resendIntent.setAction("resendFromOutboxInBulk");
                resendIntent.putStringArrayListExtra("GUIDS", items);
                activity.getApplicationContext().startService(resendIntent);

                mode.finish();
                result = true;

                break;
            // Mark as read/unread
            case R.id.menu_action_mark_read:
                result = true;
                final SparseBooleanArray readSelection = activity.emailAdapter.selectedPositions;
                final ArrayList<MailMessage> messages = new ArrayList<>();
                // Records whether the selection mixes both states. isRead is what setItemRead
                // receives below.
                boolean hasUnreadEmails = false;
                boolean hasReadEmails = false;

                // Toggle the read state of each selected message
                for (int i = readSelection.size() - 1; i >= 0; i--) {
                    if (readSelection.valueAt(i)) {
                        final MailMessage message = (MailMessage) activity.emailAdapter.getItem(readSelection.keyAt(i));
                        // Reread on every pass so each step builds on the last write. Example:
                        // with 3 unread and two unread messages selected, the count goes to 2,
                        // then 1.
                        int totalUnread = MailCacheHelper.getUnreadTotal(activity.emailCache.getReadableDatabase(), activity.folderId);

                        if (!message.isRead)
                            hasReadEmails = true;
                        else
                            hasUnreadEmails = true;

                        message.isRead = !message.isRead;
                        messages.add(message);

                        if (message.isRead)
                            activity.emailCache.setTotalUnread(activity.folderId, --totalUnread);
                        else
                            activity.emailCache.setTotalUnread(activity.folderId, ++totalUnread);
                    }
                }

                // If there are read and unread mails, mark them all as unread
                if (hasReadEmails && hasUnreadEmails)
                    for (int i = 0; i < messages.size(); i++) {
                        final MailMessage message = messages.get(i);

                        // Mixed selection: undo the toggle for messages that just became read, so
                        // all of them end unread and the count rises by one for each.
                        int totalUnread = MailCacheHelper.getUnreadTotal(activity.emailCache.getReadableDatabase(), activity.folderId);

                        if (message.isRead) {
                            message.isRead = false;
                            activity.emailCache.setTotalUnread(activity.folderId, ++totalUnread);
                        }

                        messages.set(i, message);
                    }

                // Apply changes to the selection
                final ArrayList<String> selectedItems = new ArrayList<>(messages.size());
                for (final MailMessage message : messages) {
                    // The cache is written before the server call or the queue, so the list shows
                    // the new state even offline.
                    activity.emailCache.setItemRead(activity.folderId, message.uniqueId, message.isRead);

                    selectedItems.add(message.uniqueId);
                }

                // Sync the read state with the server, or queue it while offline
                if (EwsConnection.isNetworkReady()) {
                    activity.ewsConnection.markItemsRead(messages, false, activity.folderId);
                } else {
                    // Offline, one queued operation per message carries the new read flag as 1 or
                    // 0.
                    for (MailMessage message : messages)
                        activity.emailCache.queueOperation(message.uniqueId, message.changeKey, activity.folderId, (message.isRead ? 1 : 0), 0, -1);
                }

                // Report to the rest of the activities list that changes has been made
                EwsConnection.broadcastMessage(52, activity.folderId, null, null, selectedItems);

                // Update the mark as read icon
                activity.updateSelectionMenu(mode.getMenu());
                break;

            // Delete messages
            case R.id.menu_action_delete:
                // deleteConfirmed is a static flag shared with DeleteConfirmListener.
                // deleteSelected only removes items while it is true.
                MailDetailsActivity.deleteConfirmed = true;

                // Deleting from this folder type needs a confirmation first
                if (activity.emailCache.folders.isFolderOfType(activity.folderId, 5)) {
                    // For folder type 5 the flag is cleared and the dialog shown. The
                    // deleteSelected call below then removes nothing and keeps the mode open until
                    // the dialog confirms.
                    MailDetailsActivity.deleteConfirmed = false;
                    new AlertDialog.Builder(activity).setTitle(R.string.err_warning_title_error)
                            .setMessage(R.string.confirm_delete).setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(R.string.confirm_text, new DeleteConfirmListener(this, mode))
                            .setNegativeButton(R.string.cancel_text, null).show();
                }

                result = deleteSelected(mode);
                break;

            // Move messages
            case R.id.menu_action_move:
                // All the mails to move
                final SparseBooleanArray moveSelection = activity.emailAdapter.selectedPositions;
                final ArrayList<MailMessage> mmi = new ArrayList<>();

                // Tag "selected" messages
                for (int i = moveSelection.size() - 1; i >= 0; i--) {
                    if (moveSelection.valueAt(i)) {
                        final MailMessage message = (MailMessage) activity.emailAdapter.getItem(moveSelection.keyAt(i));
                        mmi.add(message);
                    }
                }

                // Create the folder selection dialog
                MoveItemDialog moveDialog = new MoveItemDialog(activity, activity.getString(R.string.move_dialog_title), activity.folderId);

                // The listener gets the dialog and the mode so it can dismiss and finish them
                // after the move.
                final AlertDialog dialog = moveDialog.dialog;

                // Move the messages once a folder is picked
                moveDialog.setItemClickListener(new FolderSelectListener(MailActionModeCallback.this, mmi, dialog, mode));

                // Display the dialog
                dialog.show();
                result = true;
                break;
        }

        return result;
    }

    /**
     * Runs however the mode ends. It clears the selection and restores the normal status bar
     * colour; the activity starts a new mode with the next selection.
     */
    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Clear selection
        activity.emailAdapter.clearSelection();

        // Change the status bar color back to its normal state
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorPrimaryDark));
        }

        activity.actionMode = null;
    }

    /**
     * Removes the selected messages from the adapter and cache, then deletes them on the server or
     * queues the delete. While deleteConfirmed is false, only the empty-list check runs. Always
     * returns true.
     */
    final boolean deleteSelected(final ActionMode mode) {
        final SparseBooleanArray selection = activity.emailAdapter.selectedPositions;
        final ArrayList<String> items = new ArrayList<>();
        final boolean isOutboxFolderSelected = "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(activity.folderId);

        if (MailDetailsActivity.deleteConfirmed)
            for (int i = selection.size() - 1; i >= 0; i--) {
                if (selection.valueAt(i)) {
                    // Keys are walked from highest to lowest, so removing a row never shifts a
                    // position that is still to be read.
                    final MailMessage m = (MailMessage) activity.emailAdapter.getItem(selection.keyAt(i));
                    activity.emailAdapter.remove(m);

                    // Outbox rows are MailItem and are cached under itemId. Other folders use
                    // uniqueId.
                    if (isOutboxFolderSelected) {
                        activity.emailCache.deleteItem(activity.folderId, ((MailItem) m).itemId);
                    } else {
                        activity.emailCache.deleteItem(activity.folderId, m.uniqueId);
                    }

                    // This uniqueId list drives the server or queued delete. Outbox deletes stay
                    // local.
                    items.add(m.uniqueId);
                }
            }

        // Display no emails text
        if (activity.emailAdapter.getCount() == 0) {
            activity.noEmailsLabel.setText(activity.getString(R.string.no_emails_label));
            activity.noEmailsLabel.setVisibility(View.VISIBLE);
        }

        // Delete on the server, or queue the deletion while offline
        if (EwsConnection.isNetworkReady() && !isOutboxFolderSelected && MailDetailsActivity.deleteConfirmed) {
            activity.ewsConnection.deleteItems(items, activity.folderId);
        } else if (!isOutboxFolderSelected && MailDetailsActivity.deleteConfirmed) {
            // Folder types 5 and 4 set the hard delete flag in the queued operation.
            boolean hardDelete = activity.emailCache.folders.isFolderOfType(activity.folderId, 5)
                    || activity.emailCache.folders.isFolderOfType(activity.folderId, 4);

            for (String guid : items) {
                activity.emailCache.queueOperation(guid, "", activity.folderId, 0, 1, (hardDelete ? 1 : 0));
            }
        }

        // Leave the action mode once the delete went ahead
        if (MailDetailsActivity.deleteConfirmed)
            mode.finish();

        return true;
    }
}
