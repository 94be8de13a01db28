/*
 * Stand-in for the MultiLevelListView library (pl.openrnd.multilevellistview), which no registry
 * serves. The app's code names some of its members by their shrunk names (b, h, a_2); this
 * replacement keeps those names. Written from the callers: MailDetailsActivity,
 * FolderSelectionListener, FolderPickListener, FolderSelectListener.
 */
package pl.openrnd.multilevellistview;

/**
 * Told of clicks on the rows of a MultiLevelListView.
 */
public interface OnItemClickListener {

    /** A row without children was clicked; item is the adapter's object of that row. */
    void a(Object item);

    /** A row with children was clicked; group is the adapter's object of that row. */
    void b(Object group);
}
