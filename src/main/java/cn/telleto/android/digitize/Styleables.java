/*
 * Exposes the CircleStateView styleable attribute array from the generated R class.
 */
package cn.telleto.android.digitize;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public final class Styleables {

    public static final int[] CIRCLE_STATE_VIEW = R.styleable.CircleStateView;
}
