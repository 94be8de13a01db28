/*
 * Builds an AlertDialog that shows an always-expanded multi-level folder list with a close button.
 * The list is filled by a DrawerAdapter given the folder id, with highlightSelected set and fed
 * the adapter's own visible folders. Callers attach a listener through setItemClickListener to
 * react to a folder pick, then show the public dialog field.
 */
package com.ralrafen.android.rightswatch.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import pl.openrnd.multilevellistview.MultiLevelListView;
import pl.openrnd.multilevellistview.OnItemClickListener;

@SuppressWarnings("unchecked")
public final class MoveItemDialog {
	private AlertDialog.Builder builder;
	private String folderId;
	private MultiLevelListView folderList;
	public AlertDialog dialog;
	
	public MoveItemDialog(final Context context, final String title, final String folderId) {
        this.builder = new AlertDialog.Builder(context);
        this.builder.setTitle(title);
        this.folderId = folderId;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(LayoutIds.move_item_dialog, null);
        this.folderList = (MultiLevelListView) view.findViewById(ViewIds.dialogFolderList);
        // The close button's listener does nothing, so pressing the button only dismisses the
        // dialog.
        this.builder.setNegativeButton(StringResourceIds.close_button, new DialogCloseListener(this));
        this.folderList.setAlwaysExpanded(true);
        DrawerAdapter adapter = new DrawerAdapter(context, this.folderId);
        adapter.highlightSelected = true;
        this.folderList.setAdapter(adapter);
        // The adapter is filled from its own getVisibleFolders result.
        adapter.setDataItems(adapter.getVisibleFolders());
        this.dialog = this.builder.create();
        // The inflated view is set on the dialog after create(), not on the builder.
        this.dialog.setView(view);
	}
	
    /**
     * Picks in the folder list go to this listener. The dialog does not act on a selection by
     * itself.
     */
    public final void setItemClickListener(final OnItemClickListener clickListener) {
        this.folderList.setOnItemClickListener(clickListener);
    }
}
