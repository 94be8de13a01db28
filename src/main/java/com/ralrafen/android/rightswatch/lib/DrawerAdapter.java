/*
 * Feeds mail folders to a multi-level navigation drawer list. The list library asks getSubObjects
 * and isExpandable about each FolderTree node's children, then calls getViewForObject to draw a
 * row, reading the node as a MailFolder for its name, count, type and id. The icons are built once
 * in the constructor and shared by all rows. getVisibleFolders supplies the top-level folders from
 * the mail cache.
 */
package com.ralrafen.android.rightswatch.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DrawerAdapter extends pl.openrnd.multilevellistview.MultiLevelListAdapter {
    // fields

    private String selectedId;
    private Context context;
    /**
     * Only when this is true does getViewForObject mark the folder that matches selectedId.
     */
    boolean highlightSelected = false;

    public Drawable inboxIcon = null;
    public Drawable outboxIcon = null;
    public Drawable sendIcon = null;
    public Drawable errorIcon = null;
    public Drawable deleteIcon = null;
    public Drawable folderIcon = null;

    // constructors

    public DrawerAdapter(Context _context, String _folderId) {
        selectedId = _folderId;

        context = _context;

        // All six icons are 24 dp and tinted with the secondary text color, and building them once
        // keeps row binding cheap.
        int iconColor = ContextCompat.getColor(context, ColorResources.textColorSecondary);
        inboxIcon = new IconicsDrawable(context).icon(com.mikepenz.community_material_typeface_library.CommunityMaterial.Icon.cmd_inbox).sizeDp(24).color(iconColor);
        outboxIcon = new IconicsDrawable(context).icon(com.mikepenz.community_material_typeface_library.CommunityMaterial.Icon.cmd_inbox_arrow_up).sizeDp(24).color(iconColor);
        sendIcon = new IconicsDrawable(context).icon(com.mikepenz.google_material_typeface_library.GoogleMaterial.Icon.gmd_send).sizeDp(24).color(iconColor);
        errorIcon = new IconicsDrawable(context).icon(com.mikepenz.google_material_typeface_library.GoogleMaterial.Icon.gmd_error).sizeDp(24).color(iconColor);
        deleteIcon = new IconicsDrawable(context).icon(com.mikepenz.google_material_typeface_library.GoogleMaterial.Icon.gmd_delete).sizeDp(24).color(iconColor);
        folderIcon = new IconicsDrawable(context).icon(com.mikepenz.google_material_typeface_library.GoogleMaterial.Icon.gmd_folder).sizeDp(24).color(iconColor);
    }

    // methods

    @Override
    public final List getSubObjects(Object object) {
        FolderTree folder = (FolderTree) object;
        // Copies the children into a new ArrayList, so the returned list does not share the
        // array's fixed size.
        return new ArrayList(Arrays.asList(folder.children));
    }

    @Override
    public final boolean isExpandable(Object object) {
        FolderTree folder = (FolderTree) object;
        // A node with an empty children array is a leaf.
        return folder.children.length > 0;
    }

    @Override
    public final View getViewForObject(Object object, View convertView, pl.openrnd.multilevellistview.ItemInfo item) {
        DrawerRowHolder rowHolder;
        // A recycled row already carries its DrawerRowHolder as its tag, so the view lookups
        // happen once per inflated row.
        if (convertView == null) {
            rowHolder = new DrawerRowHolder(this);
            convertView = LayoutInflater.from(context).inflate(LayoutIds.drawer_item_row, null);
            rowHolder.icon = (ImageView) convertView.findViewById(ViewIds.rowIcon);
            rowHolder.label = (TextView) convertView.findViewById(ViewIds.rowText);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (DrawerRowHolder) convertView.getTag();
        }
        // indent the row
        int padding = 32 * item.getLevel();
        // Padding is in pixels at 32 per level, so a level-2 row gets 64 on the left while the
        // other sides keep their values.
        convertView.setPadding(padding, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());

        String rowText = ((MailFolder) object).name;
        // A positive count is appended after four spaces, as in "Inbox    (3)"; a count of zero
        // shows the name alone.
        if (((MailFolder) object).count > 0) {
            rowText += "    (" + ((MailFolder) object).count + ")";
        }
        rowHolder.label.setText(rowText);

        // set icon for folder type

        switch (((MailFolder) object).type) {
            // Types 1 to 5 pick the inbox, outbox, send, error and delete icons; any other type,
            // including 0, falls back to the folder icon.
            case 1:
                rowHolder.icon.setImageDrawable(inboxIcon);
                break;
            case 2:
                rowHolder.icon.setImageDrawable(outboxIcon);
                break;
            case 3:
                rowHolder.icon.setImageDrawable(sendIcon);
                break;
            case 4:
                rowHolder.icon.setImageDrawable(errorIcon);
                break;
            case 5:
                rowHolder.icon.setImageDrawable(deleteIcon);
                break;
            default:
                rowHolder.icon.setImageDrawable(folderIcon);
                break;
        }

        if (highlightSelected) {
            // highlight if selected
            if (((MailFolder) object).folderId.equals(selectedId)) {
                // The selected folder's row is disabled and faded to half opacity. Other rows are
                // reset explicitly, because a recycled view may still carry the faded state.
                convertView.setEnabled(false);
                convertView.setAlpha(0.5f); // highlight by fading
            } else {
                // no highlight
                convertView.setEnabled(true);
                convertView.setAlpha(1.0f);
            }
        }

        return convertView;
    }

    /**
     * Returns the cached top-level folder trees in their stored order, leaving out any tree with
     * the fixed folder id below.
     */
    public final ArrayList getVisibleFolders() {
        List<FolderTree> allFolders = Arrays.asList(MailCacheHelper.getInstance(context).folders.getFolderTree());
        ArrayList<FolderTree> miniFolders = new ArrayList();
        for (FolderTree tree : allFolders) {
            if (!tree.folderId.equals("outbox-6630523b-9d9a-43fc-a14a-23954bb77664"))
                miniFolders.add(tree);
        }
        return miniFolders;
    }
}
