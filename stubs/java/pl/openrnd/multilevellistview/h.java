/*
 * Stand-in for the MultiLevelListView library (pl.openrnd.multilevellistview), under the shrunk
 * name that FolderSelectionListener, FolderPickListener, FolderSelectListener and MoveItemDialog
 * use for the click listener. MailDetailsActivity holds such a listener as an OnItemClickListener.
 */
package pl.openrnd.multilevellistview;

public interface h extends OnItemClickListener {
}
