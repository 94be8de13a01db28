/*
 * Stand-in for the MultiLevelListView library (pl.openrnd.multilevellistview), under the shrunk
 * name that lib/DrawerAdapter uses for the row information it gets with each row.
 */
package pl.openrnd.multilevellistview;

/**
 * Where a row stands in the tree.
 */
public final class a_2 {
    private final int level;

    a_2(int level) {
        this.level = level;
    }

    /** Depth of the row: 0 for the top-level objects, 1 for their children, and so on. */
    public int a() {
        return level;
    }
}
