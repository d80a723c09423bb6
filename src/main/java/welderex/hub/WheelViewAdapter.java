package welderex.hub;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a WheelView.
 */
public interface WheelViewAdapter {

    /**
     * Indices 0 to count minus 1 are items. On a non-cyclic wheel WheelRecycler treats other
     * positions as empty items.
     */
    int getItemsCount();

    /**
     * @param convertView a recycled view to reuse, or null
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * The view shown above the first and below the last item of a non-cyclic wheel.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
