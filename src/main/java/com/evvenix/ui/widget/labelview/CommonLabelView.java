/*
 * Builds a row of equal-width tabs with a horizontally scrolling row below it that shows one
 * group's labels at a time. tabs and groups are parallel lists that setLabelGroups fills together.
 * openTab names the tab whose labels are showing, or is -1 while the label row is hidden. toggle
 * rebuilds the label row for a tab, pick records the choice in the group's items and renames the
 * tab, and close hides the row.
 */
package com.evvenix.ui.widget.labelview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A row of filter tabs. Tapping a tab opens a row with its group's labels; picking a label selects
 * it, puts its tab title on the tab, closes the row and reports the pick to the group's listener.
 */
public class CommonLabelView extends LinearLayout {

    /**
     * Selected views draw in the first colour and all others in the second; the empty state set
     * matches anything, so it has to come last.
     */
    private static final ColorStateList TEXT_COLORS = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xffff6600, 0xff333333});

    private final LinearLayout tabRow;
    private final LinearLayout itemRow;
    private final HorizontalScrollView itemPanel;
    private final List<TextView> tabs = new ArrayList<TextView>();
    private final List<LabelGroup> groups = new ArrayList<LabelGroup>();
    private int openTab = -1;

    public CommonLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemPanel = new HorizontalScrollView(context);
        itemRow = new LinearLayout(context);
        itemPanel.addView(itemRow);
        itemPanel.setVisibility(GONE);
        addView(itemPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The map's keys are the tabs' first titles, in order; selectedTab is highlighted.
     */
    public void setLabelGroups(Map<String, LabelGroup> labelGroups, int selectedTab) {
        tabRow.removeAllViews();
        tabs.clear();
        groups.clear();
        // Tab order is the map's iteration order, so a map that keeps insertion order keeps the
        // tabs in the order they were put.
        for (Map.Entry<String, LabelGroup> entry : labelGroups.entrySet()) {
            // The index is read before the tab is added, so each listener captures its own 0-based
            // slot in tabs and groups.
            final int index = tabs.size();
            TextView tab = createLabel(entry.getKey());
            // A selectedTab outside the tab range, such as -1, highlights no tab.
            tab.setSelected(index == selectedTab);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(index);
                }
            });
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
            groups.add(entry.getValue());
        }
    }

    private TextView createLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(TEXT_COLORS);
        label.setGravity(Gravity.CENTER);
        label.setPadding(24, 20, 24, 20);
        return label;
    }

    private void toggle(int index) {
        // Tapping the open tab again closes its row, while tapping another tab switches the row to
        // that tab's labels.
        if (openTab == index) {
            close();
            return;
        }
        openTab = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
        final LabelGroup group = groups.get(index);
        itemRow.removeAllViews();
        for (int i = 0; i < group.getItems().size(); i++) {
            final int position = i;
            LabelGroup.Item item = group.getItems().get(i);
            TextView label = createLabel(item.getName());
            // Each label shows the selection stored in its item, so an earlier pick is highlighted
            // when the row reopens.
            label.setSelected(item.isSelected());
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(group, position, v);
                }
            });
            itemRow.addView(label);
        }
        itemPanel.setVisibility(VISIBLE);
    }

    private void pick(LabelGroup group, int position, View view) {
        for (int i = 0; i < group.getItems().size(); i++) {
            // Afterwards exactly one item of the group is selected: the picked one.
            group.getItems().get(i).setSelected(i == position);
        }
        // openTab is read here, before close resets it to -1.
        tabs.get(openTab).setText(group.getItems().get(position).getTabTitle());
        close();
        if (group.getOnItemClickListener() != null) {
            // The listener gets no AdapterView, and the picked position serves as both position
            // and id.
            group.getOnItemClickListener().onItemClick(null, view, position, position);
        }
    }

    private void close() {
        openTab = -1;
        itemPanel.setVisibility(GONE);
    }
}
