package welderex.hub;

import android.view.View;
import android.widget.AbsListView;

/**
 * Position of a scrolled list, posted on the EventBus on every scroll callback.
 */
public class ScrollEvent {

    private final int firstVisiblePosition;
    /**
     * Top of the first visible child relative to the list, 0 or negative once it scrolls out.
     */
    private final int firstChildTop;

    private ScrollEvent(int firstVisiblePosition, int firstChildTop) {
        this.firstVisiblePosition = firstVisiblePosition;
        this.firstChildTop = firstChildTop;
    }

    public static ScrollEvent from(AbsListView listView) {
        View first = listView.getChildAt(0);
        return new ScrollEvent(listView.getFirstVisiblePosition(), first == null ? 0 : first.getTop());
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public int getFirstChildTop() {
        return firstChildTop;
    }
}
