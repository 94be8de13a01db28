/*
 * Stand-in for the MultiLevelListView library (pl.openrnd.multilevellistview): the row information
 * that lib/DrawerAdapter gets with each row.
 */
package pl.openrnd.multilevellistview;

/**
 * Where a row stands in the tree.
 */
public final class ItemInfo {
    private final int level;

    ItemInfo(int level) {
        this.level = level;
    }

    /** Depth of the row: 0 for the top-level objects, 1 for their children, and so on. */
    public int getLevel() {
        return level;
    }
}
