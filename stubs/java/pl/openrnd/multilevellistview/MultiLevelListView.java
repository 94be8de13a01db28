/*
 * Stand-in for the MultiLevelListView library (pl.openrnd.multilevellistview), which no registry
 * serves. Written from its callers: MailDetailsActivity (the folder drawer) and
 * lib/MoveItemDialog, both inflated from layouts.
 */
package pl.openrnd.multilevellistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list that shows a tree: the adapter's top-level objects and, below each expanded object, its
 * children one level deeper. A click on a row with children expands or collapses it (unless the
 * list is always expanded) and goes to the listener as a group click; a click on any other row
 * goes to the listener as an item click.
 */
public class MultiLevelListView extends ListView {

    private MultiLevelListAdapter adapter;
    private boolean alwaysExpanded = false;
    private pl.openrnd.multilevellistview.OnItemClickListener itemClickListener;
    private final Set<Object> expanded = new HashSet<Object>();
    private final List<Object> rowObjects = new ArrayList<Object>();
    private final List<Integer> rowLevels = new ArrayList<Integer>();
    private final RowAdapter rowAdapter = new RowAdapter();

    public MultiLevelListView(Context context) {
        this(context, null);
    }

    public MultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setAdapter(rowAdapter);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClicked(position);
            }
        });
    }

    public void setAlwaysExpanded(boolean alwaysExpanded) {
        this.alwaysExpanded = alwaysExpanded;
        refresh();
    }

    public void setAdapter(MultiLevelListAdapter adapter) {
        this.adapter = adapter;
        expanded.clear();
        if (adapter != null) {
            adapter.attach(this);
        }
        refresh();
    }

    public void setOnItemClickListener(pl.openrnd.multilevellistview.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Lays the tree out into rows again. */
    final void refresh() {
        rowObjects.clear();
        rowLevels.clear();
        if (adapter != null) {
            addRows(adapter.getDataItems(), 0);
        }
        rowAdapter.notifyDataSetChanged();
    }

    private void addRows(List objects, int level) {
        if (objects == null) {
            return;
        }
        for (Object object : objects) {
            rowObjects.add(object);
            rowLevels.add(level);
            if ((alwaysExpanded || expanded.contains(object)) && adapter.isExpandable(object)) {
                addRows(adapter.getSubObjects(object), level + 1);
            }
        }
    }

    private void onRowClicked(int position) {
        if (position < 0 || position >= rowObjects.size()) {
            return;
        }
        Object object = rowObjects.get(position);
        if (adapter.isExpandable(object)) {
            if (!alwaysExpanded) {
                if (!expanded.remove(object)) {
                    expanded.add(object);
                }
                refresh();
            }
            if (itemClickListener != null) {
                itemClickListener.onGroupItemClicked(object);
            }
        } else if (itemClickListener != null) {
            itemClickListener.onItemClicked(object);
        }
    }

    private final class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rowObjects.size();
        }

        @Override
        public Object getItem(int position) {
            return rowObjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return adapter.getViewForObject(rowObjects.get(position), convertView, new ItemInfo(rowLevels.get(position)));
        }
    }
}
