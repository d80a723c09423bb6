/*
 * Holds the state of a two-list browser over the dictionary keys under one query segment. The
 * first list is a flattened list of IndexItems in which an expanded row's children sit right after
 * it; the second is a list of IntroItems for the selected row. setQuery loads the keys through
 * LessonIndex, fills the visible rows with the direct children of the query's top-level key and
 * selects row 0. selectItem opens or closes rows and rebuilds the IntroItem list through expandAt,
 * calling itself on the row expandAt returns until that is -1. Positions are indexes into these
 * lists and shift as rows are inserted or removed.
 */
package welderex.hub;

import cn.telleto.android.digitize.dictionary.LocalDictSearch;

import java.util.ArrayList;
import java.util.List;

public class TermTree {

    private static final String TAG = "hq0";

    private boolean autoOpen = false;
    /**
     * Holds every dictionary key under the query prefix; matchKeys and filterChildItems search it.
     */
    private List<String> keys = null;
    private String query = null;
    /**
     * rootItems are the query's direct child rows; visibleItems is the displayed list, which
     * starts as a copy of rootItems.
     */
    private List<IndexItem> visibleItems = null, rootItems = null;
    /**
     * -1 means none, and the getters report it as 0.
     */
    private int selectedIndex = -1, expandedIndex = -1;
    /**
     * Holds the IntroItems for the selected row, with any opened sub items inserted right after
     * their owner.
     */
    private List<IntroItem> children = null;
    private TermTree.OnItemClickListener listener = null;

    private void loadIndex() {
        // Loads once per tree: a non-empty rootItems means the index is loaded, and clear() nulls
        // it to force a reload. When no key lies under the query, rootItems stays unset.
        if (!StringUtils2.isEmpty(rootItems)) {
            return;
        }

        keys = LessonIndex.listKeysFor(query);
        if (!StringUtils2.isEmpty(keys)) {
            rootItems = LessonIndex.filterChildItems(keys, LessonIndex.indexKeyFor(query));
        }
    }

    private void initVisible() {
        // Copies rootItems instead of sharing it, because visibleItems is edited in place as rows
        // open and close.
        if (StringUtils2.isEmpty(visibleItems)) {
            if (!StringUtils2.isEmpty(rootItems)) {
                visibleItems = new ArrayList<IndexItem>();
                visibleItems.addAll(rootItems);
            }
        }
    }

    private List<String> loadValues(String key) {
        List<String> values = null;
        // Unlike LessonIndex.loadSubUwids, this reads no "sub_uwid" array and goes straight to
        // DictParser.
        byte[] data = LocalDictSearch.getInstance().searchByKeyForVal(key);
        if (data != null) {
            values = DictParser.parseValues(data);
        }
        return values;
    }

    private List<String> matchKeys(String itemKey) {
        if (StringUtils2.isNullOrEmpty(itemKey)) {
            return null;
        }

        // An exact key match wins and discards any prefix matches found before it. Otherwise every
        // key starting with itemKey is returned, deeper keys included. Returns null for a blank
        // itemKey or an empty keys list.
        List<String> matchedKeys = null;
        if (!StringUtils2.isEmpty(keys)) {
            matchedKeys = new ArrayList<String>();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                if (!StringUtils2.isNullOrEmpty(key)) {
                    if (key.equals(itemKey)) {
                        matchedKeys.clear();
                        matchedKeys.add(key);
                        break;
                    } else if (key.startsWith(itemKey)) {
                        matchedKeys.add(key);
                    }
                }
            }
        }
        return matchedKeys;
    }

    private IntroItem expandChild(IntroItem child, IndexItem parent) {
        // Each value becomes a leaf under child that points back to the IndexItem, and the last
        // leaf is flagged. A child with no values is returned unchanged.
        List<String> values = loadValues(child.getValue());
        if (!StringUtils2.isEmpty(values)) {
            List<IntroItem> matchedChildren = new ArrayList<IntroItem>();
            for (int i = 0; i < values.size(); i++) {
                IntroItem intem = new IntroItem("hdlg_ryfyrm", query);
                intem.setValue(values.get(i));
                intem.setExpandable(false);
                intem.setLeaf(true);
                intem.setParent(parent);
                intem.setLastChild(i == values.size() - 1);

                matchedChildren.add(intem);
            }
            child.setExpandable(true);
            child.setChildren(matchedChildren);
        }

        return child;
    }

    private void updateChildren(IndexItem item) {
        if (!StringUtils2.isEmpty(children)) {
            for (int i = 0; i < children.size(); i++) {
                IntroItem child = children.get(i);
                child = expandChild(child, item);
                children.set(i, child);
            }
            // Only the first entry is opened automatically, and only if it received sub items;
            // toggleChild inserts them right after it.
            if (children.get(0).hasChildren()) {
                toggleChild(0);
            }
        }
    }

    private int expandAt(int position) {
        // Highlights the row, then replaces the IntroItem list. One matching key gives that key's
        // values as plain items; several give one item per key, each filled with its own values.
        // Returns position + 1 as the next row only in the several-keys case when the row is not
        // at the "type" depth, and -1 otherwise.
        markSelected(position);

        IndexItem item = visibleItems.get(position);
        List<String> matchedKeys = matchKeys(item.getIndexKey());

        if (StringUtils2.isEmpty(children)) {
            children = new ArrayList<IntroItem>();
        }
        children.clear();
        // Reset before updateChildren, which may open the first item again and set it.
        expandedIndex = -1;

        int subIndex = -1;
        if (matchedKeys.size() == 1) {
            List<String> values = loadValues(matchedKeys.get(0));
            if (!StringUtils2.isEmpty(values)) {
                for (String v : values) {
                    IntroItem child = new IntroItem("hdlg_ryfyrm", query);
                    child.setValue(v);
                    child.setExpandable(false);
                    child.setParent(item);
                    children.add(child);
                }
            }
        } else {
            subIndex = position + 1;
            for (String k : matchedKeys) {
                IntroItem child = new IntroItem("hdlg_ryfyrm", query);
                child.setKey(k);
                children.add(child);
            }

            updateChildren(item);
        }

        if (item.getDepth() == LessonIndex.getTypeIndex(query)) {
            subIndex = -1;
        }

        return subIndex;
    }

    // Whether list holds an item with the same index key
    private boolean containsItem(IndexItem item, List<IndexItem> list) {
        if (!StringUtils2.isEmpty(list)) {
            for (IndexItem i : list) {
                if (i.getIndexKey().equals(item.getIndexKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void removeItems(List<IndexItem> removed) {
        // Matching is by index key, not identity, so every visible row that shares a key with a
        // removed item is dropped.
        List<IndexItem> items = new ArrayList<IndexItem>();
        if (!StringUtils2.isEmpty(visibleItems)) {
            for (IndexItem item : visibleItems) {
                if (!containsItem(item, removed)) {
                    items.add(item);
                }
            }
        }

        visibleItems.clear();
        visibleItems.addAll(items);
    }

    private void markSelected(int index) {
        // Highlights by key: every visible row with the selected row's key is lit and all others
        // are cleared.
        IndexItem selected = visibleItems.get(index);
        for (IndexItem i : visibleItems) {
            if (selected.getIndexKey().equals(i.getIndexKey())) {
                i.setHighlighted(true);
            } else {
                i.setHighlighted(false);
            }
        }
    }

    // Define click listener interface
    public interface OnItemClickListener {
        /**
         * Called by toggleChild for an item without sub items, after its detail has been loaded.
         */
        void onItemClick2(IntroItem item);
    }

    public IndexItem getVisibleItem(int location) {
        if (location < 0 || location >= getVisibleCount()) {
            return null;
        }

        return visibleItems.get(location);
    }

    public int getVisibleCount() {
        return !StringUtils2.isEmpty(visibleItems) ? visibleItems.size() : 0;
    }

    private IntroItem loadDetail(IntroItem item) {
        // Fetches detail once: an item that already has detail, or has no key, is returned as it
        // is.
        if (item != null && item.getDetail() == null && !StringUtils2.isNullOrEmpty(item.getKey())) {
            item = LocalDictSearch.getInstance().searchByUwid(item, item.getKey());
        }
        return item;
    }

    public IntroItem getChild(int position) {
        IntroItem item = null;
        if (position >= 0 && position < getChildCount()) {
            item = children.get(position);
            // Detail is loaded lazily, the first time a child is read.
            loadDetail(item);
        }
        return item;
    }

    public int getChildCount() {
        return (!StringUtils2.isEmpty(children)) ? children.size() : 0;
    }

    public void setQuery(String query) {
        this.query = query;

        // The new query is always stored, but the index is rebuilt and row 0 selected only when
        // either list is empty. Calling this on a populated tree without clear() keeps the old
        // rows.
        if (StringUtils2.isEmpty(children) || StringUtils2.isEmpty(visibleItems)) {
            loadIndex();
            initVisible();

            selectItem(0);
        }
    }

    // Returns the selected position when there is more than one type level, else -1
    public int selectItem(int position) {
        if (position < 0 || position >= getVisibleCount()) {
            return -1;
        }

        IndexItem item = visibleItems.get(position);
        int nextPosition;

        // A row above the "type" depth opens or closes in the row list. A row at that depth only
        // refreshes the IntroItem list, and the method then reports -1.
        if (item.getDepth() != LessonIndex.getTypeIndex(query)) {
            List<IndexItem> children = LessonIndex.filterChildItems(keys, item.getIndexKey());

            if (item.isExpanded()) {
                // Closing removes the row's direct child items and drops the selection.
                removeItems(children);
                item.setExpanded(false);

                selectedIndex = -1;
                nextPosition = -1;
            } else {
                // Only one row per depth stays open: opening a row closes the previously selected
                // row at the same depth.
                if (selectedIndex != -1) {
                    IndexItem oldItem = visibleItems.get(selectedIndex);
                    if (oldItem.getDepth() == item.getDepth()) {
                        List<IndexItem> oldItems = LessonIndex.filterChildItems(keys, oldItem.getIndexKey());
                        if (!StringUtils2.isEmpty(oldItems)) {
                            removeItems(oldItems);
                        }

                        oldItem.setExpanded(false);

                        // Rows removed above the clicked row shift it up. If selectedIndex is 1
                        // with three child rows at 2 to 4, a click on 5 becomes position 2.
                        if (position > selectedIndex) {
                            position -= oldItems.size();
                        }
                    }
                }

                selectedIndex = position;

                // Child rows go right after the row and the first of them is expanded at once; a
                // row without child items is expanded itself.
                if (!StringUtils2.isEmpty(children)) {
                    int subIndex = position + 1;
                    visibleItems.addAll(subIndex, children);

                    // Highlight the first inserted sub item
                    children.get(0).setHighlighted(true);
                    nextPosition = expandAt(subIndex);
                } else {
                    nextPosition = expandAt(position);
                }

                item.setExpanded(true);
            }

        } else {
            nextPosition = expandAt(position);
            position = -1;
        }

        // Recurses one level further down until expandAt reports -1.
        if (nextPosition != -1) {
            selectItem(nextPosition);
        }

        // Reports the position only when the "type" index is above 1. For a row at the type depth,
        // position was already set to -1.
        return LessonIndex.getTypeIndex(query) > 1 ? position : -1;
    }

    public void toggleChild(int childPosition) {
        if (childPosition < 0 || childPosition >= getChildCount()) {
            return;
        }
        IntroItem item = children.get(childPosition);

        if (!item.hasChildren()) {
            loadDetail(item);
            if (listener != null) {
                listener.onItemClick2(item);
            }
            return;
        }

        // This local list shadows the field; this.children is the displayed list.
        List<IntroItem> children = item.getChildren();
        if (!StringUtils2.isEmpty(children)) {
            if (item.isExpanded()) {
                // Sub items sit right after their owner, so opening inserts them at childPosition
                // + 1 and closing removes them by equality.
                this.children.removeAll(children);
                item.setExpanded(false);
                expandedIndex = -1;
            } else {
                expandedIndex = childPosition;
                this.children.addAll(childPosition + 1, children);
                item.setExpanded(true);
            }
        }
    }

    public void clear() {
        // Drops the rows and the selection so the next setQuery reloads. keys, the IntroItem list
        // and expandedIndex are left as they are.
        if (rootItems != null) {
            rootItems.clear();
            rootItems = null;
        }
        if (visibleItems != null) {
            visibleItems.clear();
            visibleItems = null;
        }
        selectedIndex = -1;
    }

    public int getSelectedIndex() {
        // -1 (nothing selected) reads as 0; getExpandedIndex does the same.
        return (selectedIndex == -1) ? 0 : selectedIndex;
    }

    public String getQuery() {
        return query;
    }

    public int getExpandedIndex() {
        return (expandedIndex == -1) ? 0 : expandedIndex;
    }

    public boolean getAutoOpen() {
        return autoOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setExpandedIndex(int expandIndex) {
        this.expandedIndex = expandIndex;
    }
}
