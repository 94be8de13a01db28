/*
 * Stand-in for the MultiLevelListView library (pl.openrnd.multilevellistview), which no registry
 * serves. Written from the callers: MailDetailsActivity, lib/MoveItemDialog,
 * FolderSelectionListener, FolderPickListener, FolderSelectListener.
 */
package pl.openrnd.multilevellistview;

/**
 * Told of clicks on the rows of a MultiLevelListView.
 */
public interface OnItemClickListener {

    /** A row without children was clicked; item is the adapter's object of that row. */
    void onItemClicked(Object item);

    /** A row with children was clicked; group is the adapter's object of that row. */
    void onGroupItemClicked(Object group);
}
