/*
 * Shows a flat list of Node objects as an indented, foldable tree with single selection. The
 * constructor groups the nodes under their parent's id once. refresh then walks the roots depth
 * first into the parallel rows and depths lists, skipping the children of collapsed nodes, and
 * tells the adapter. rowView draws each visible row from those lists, and its check box click
 * stores the single checked node that get returns.
 */
package xyz.jalmevan.tasklist.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import xyz.jalmevan.tasklist.entity.Node;
import xyz.jalmevan.tasklist.util.DisplayUtil;

/**
 * The projects as an expandable tree (a node whose parentId matches no node's id is a root),
 * all expanded at first. Tapping a row with children folds or unfolds it; its check box selects
 * that node, and only one node is checked at a time.
 */
public class TreeListView extends ListView {

    /**
     * Maps a parent id to its children in input order; only ids of nodes in the list become keys,
     * so containsKey means the node has children.
     */
    private final Map<String, List<Node>> children = new HashMap<>();
    private final List<Node> roots = new ArrayList<>();
    /**
     * Holds nodes, so folding relies on Node's equals and hashCode; when the set is empty every
     * node is expanded.
     */
    private final Set<Node> collapsed = new HashSet<>();
    /**
     * rows and depths are parallel: index i of each describes the same visible row, so they are
     * always cleared and filled together.
     */
    private final List<Node> rows = new ArrayList<>();
    private final List<Integer> depths = new ArrayList<>();
    private Node checked;
    private final BaseAdapter adapter;

    public TreeListView(Context context, List<Node> nodes) {
        super(context);
        Set<String> ids = new HashSet<>();
        for (Node n : nodes) {
            ids.add(n.getCurId());
        }
        for (Node n : nodes) {
            // A parentId that matches none of the given ids makes the node a root, so a node whose
            // parent is absent from the list shows at the top level.
            if (ids.contains(n.getParentId())) {
                List<Node> list = children.get(n.getParentId());
                if (list == null) {
                    list = new ArrayList<>();
                    children.put(n.getParentId(), list);
                }
                list.add(n);
            } else {
                roots.add(n);
            }
        }

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions serve as ids, so an id changes whenever a fold shifts the rows.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return rowView(position, convertView);
            }
        };
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = rows.get(position);
                if (children.containsKey(node.getCurId())) {
                    // remove returns false when the node was expanded, so these two calls toggle
                    // it; taps on rows without children change nothing.
                    if (!collapsed.remove(node)) {
                        collapsed.add(node);
                    }
                    refresh();
                }
            }
        });
        refresh();
    }

    /** The checked nodes (at most one). */
    public List<Node> get() {
        List<Node> list = new ArrayList<>();
        if (checked != null) {
            list.add(checked);
        }
        return list;
    }

    private void refresh() {
        rows.clear();
        depths.clear();
        for (Node root : roots) {
            addRows(root, 0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * For example, root A with children B and C gives rows [A, B, C] and depths [0, 1, 1]; with A
     * collapsed they are [A] and [0].
     */
    private void addRows(Node node, int depth) {
        rows.add(node);
        depths.add(depth);
        List<Node> list = children.get(node.getCurId());
        // A collapsed node still gets its own row; only its subtree is left out.
        if (list != null && !collapsed.contains(node)) {
            for (Node child : list) {
                addRows(child, depth + 1);
            }
        }
    }

    private View rowView(int position, View convertView) {
        Context context = getContext();
        LinearLayout row = (LinearLayout) convertView;
        // A recycled row already holds the arrow at index 0 and the check box at index 1, which
        // the lookups below rely on.
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(DisplayUtil.dip2px(context, 48));
            TextView arrow = new TextView(context);
            arrow.setGravity(Gravity.CENTER);
            row.addView(arrow, new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 24),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            CheckBox box = new CheckBox(context);
            // Not focusable, so taps on the rest of the row still reach the list.
            box.setFocusable(false);
            row.addView(box);
        }
        final Node node = rows.get(position);
        // The indent is 8dp plus 20dp per level, so depth 2 gives 48dp of left padding.
        row.setPadding(DisplayUtil.dip2px(context, 8 + 20 * depths.get(position)), 0, 0, 0);
        TextView arrow = (TextView) row.getChildAt(0);
        if (children.containsKey(node.getCurId())) {
            arrow.setText(collapsed.contains(node) ? "▶" : "▼");
        } else {
            arrow.setText("");
        }
        final CheckBox box = (CheckBox) row.getChildAt(1);
        box.setText(node.getValue());
        box.setChecked(node == checked);
        // The listener is set again on every bind because rows are recycled; each new listener
        // captures the node now shown in this row.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking the checked node clears the selection, and ticking another node
                // replaces it. notifyDataSetChanged then redraws the old row unticked, so at most
                // one box stays ticked.
                checked = box.isChecked() ? node : null;
                adapter.notifyDataSetChanged();
            }
        });
        return row;
    }
}
