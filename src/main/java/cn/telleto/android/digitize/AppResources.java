/*
 * Re-exports view ids and styleable attribute arrays from the app's generated R class under a
 * fixed package. Code can then reference them without importing that R class.
 */
package cn.telleto.android.digitize;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public final class AppResources {

    public static final class id {
        public static final int web_container = R.id.web_container;
        public static final int close_button = R.id.close_button;
        public static final int tv_reload = R.id.tv_reload;
        public static final int loading_view = R.id.loading_view;
    }

    /**
     * Each array is an attribute set in the form obtainStyledAttributes takes.
     */
    public static final class Styleables {
        public static final int[] SettingItem = R.styleable.SettingItem;
        public static final int[] FlexibleBar = R.styleable.FlexibleBar;
        public static final int[] FlowLayout = R.styleable.FlowLayout;
        public static final int[] FlowLayout_Layout = R.styleable.FlowLayout_Layout;
        public static final int[] SlidingMenuItemView = R.styleable.SlidingMenuItemView;
    }
}
