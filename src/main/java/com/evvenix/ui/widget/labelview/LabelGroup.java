/*
 * Holds the state of one label filter: a list of items and the listener to run when one is picked.
 * Both are plain fields with no checks, so either may be null until its setter is called.
 */
package com.evvenix.ui.widget.labelview;

import android.widget.AdapterView;

import java.util.List;

/**
 * One filter of a CommonLabelView: its items and what happens when one is picked.
 */
public class LabelGroup {

    /**
     * Stored as the very list passed in, so later changes to that list show through getItems.
     */
    private List<Item> items;

    /**
     * Null until setOnItemClickListener is called, so a reader must check it before invoking.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * One selectable label. tabTitle replaces the tab's text while this item is selected.
     */
    public static class Item {
        private int id;
        private String name;
        private String tabTitle;
        /**
         * A plain flag: setting it on one item does not clear the other items' flags, so keeping a
         * single selection per group is up to the caller.
         */
        private boolean selected;
        private boolean all;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTabTitle() {
            return tabTitle;
        }

        public void setTabTitle(String tabTitle) {
            this.tabTitle = tabTitle;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setAll(boolean all) {
            this.all = all;
        }
    }
}
