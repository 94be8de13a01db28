/*
 * Stand-in for the MultiLevelListView library (pl.openrnd.multilevellistview): the adapter of a
 * MultiLevelListView, which lib/DrawerAdapter extends. Written from its callers: DrawerAdapter and
 * MailDetailsActivity.
 */
package pl.openrnd.multilevellistview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a MultiLevelListView its tree: the top-level objects, each object's children, and the
 * view of each row.
 */
public abstract class MultiLevelListAdapter {

    private List dataItems = new ArrayList();
    private MultiLevelListView view;

    /** The children of object. */
    public abstract List getSubObjects(Object object);

    /** Whether object has children to show. */
    public abstract boolean isExpandable(Object object);

    /** The row view of object, reusing convertView where it is not null. */
    public abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

    /** Sets the top-level objects and shows them. */
    public void setDataItems(List items) {
        dataItems = (items == null) ? new ArrayList() : new ArrayList(items);
        notifyDataSetChanged();
    }

    /** Shows the tree again after its objects changed. */
    public void notifyDataSetChanged() {
        if (view != null) {
            view.refresh();
        }
    }

    final List getDataItems() {
        return dataItems;
    }

    final void attach(MultiLevelListView listView) {
        this.view = listView;
    }
}
