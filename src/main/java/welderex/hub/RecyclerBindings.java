package welderex.hub;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerBindings {

    @BindingAdapter("adapter")
    public static void setAdapter(RecyclerView view, RecyclerView.Adapter adapter) {
        view.setAdapter(adapter);
    }

    /**
     * The items go to the adapter already set on the view, so the adapter binding must run first.
     */
    @BindingAdapter("items")
    public static <T> void setItems(RecyclerView view, List<T> items) {
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter instanceof BindingListAdapter) {
            ((BindingListAdapter<T, ?>) adapter).setItems(items);
        }
    }

    @BindingAdapter("itemList")
    public static <T> void setItemList(RecyclerView view, ArrayList<T> items) {
        setItems(view, items);
    }
}
