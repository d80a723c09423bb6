package welderex.hub;

import android.view.View;
import android.widget.LinearLayout;

import cn.telleto.android.digitize.view.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the item views a WheelView scrolled out of sight, so they can be handed back to the
 * adapter as convert views.
 */
public class WheelRecycler {

    private final WheelView wheel;
    /**
     * Both caches are created on the first recycle and are null until then.
     */
    private List<View> items;
    private List<View> emptyItems;

    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Removes from layout every view whose index is outside range and keeps it for reuse.
     *
     * @param firstItem the index of the first view in layout
     * @return the index of the first view left in layout
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
        int index = firstItem;
        // i moves on only when a view is kept, because removing a view shifts the next child into
        // slot i. index moves on every pass, so it always holds the adapter index of child i.
        for (int i = 0; i < layout.getChildCount(); index++) {
            if (range.contains(index)) {
                i++;
            } else {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals at the front move the first index. For example, with firstItem 3,
                // range 5..7 and children 3..8: removing 3 and 4 gives 5, and removing 8 leaves it
                // at 5.
                if (i == 0) {
                    firstItem++;
                }
            }
        }
        return firstItem;
    }

    public View getItem() {
        return takeCachedView(items);
    }

    public View getEmptyItem() {
        return takeCachedView(emptyItems);
    }

    public void clearAll() {
        if (items != null) {
            items.clear();
        }
        if (emptyItems != null) {
            emptyItems.clear();
        }
    }

    private void recycleView(View view, int index) {
        int count = wheel.getAdapter().getItemsCount();
        // On a non-cyclic wheel, positions outside the adapter hold empty items. They are cached
        // apart so they come back only through getEmptyItem.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            if (emptyItems == null) {
                emptyItems = new LinkedList<View>();
            }
            emptyItems.add(view);
        } else {
            if (items == null) {
                items = new LinkedList<View>();
            }
            items.add(view);
        }
    }

    private View takeCachedView(List<View> cache) {
        if (cache != null && !cache.isEmpty()) {
            // Returns the oldest cached view, or null when there is none.
            return cache.remove(0);
        }
        return null;
    }
}
