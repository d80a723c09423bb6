package welderex.hub;

import cn.telleto.android.digitize.view.WheelView;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
