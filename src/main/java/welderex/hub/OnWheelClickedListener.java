package welderex.hub;

import cn.telleto.android.digitize.view.WheelView;

/**
 * Told when an item other than the current one is tapped.
 */
public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
