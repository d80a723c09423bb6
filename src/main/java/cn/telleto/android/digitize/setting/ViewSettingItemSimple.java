/*
 * A settings row with a title, an optional bottom line, a "new" badge and a detail text. The
 * constructor reads the bottom-line and title values from styled attributes, then inflates
 * setting_item_simple into itself. There is no switch and no listener.
 */
package cn.telleto.android.digitize.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telleto.android.digitize.AppResources;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class ViewSettingItemSimple extends LinearLayout {

    private LayoutParams layoutParams;
    private boolean showBottomLine;

    private View newBadge;
    private String title;
    private TextView detailView;

    public ViewSettingItemSimple(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.layoutParams = generateLayoutParams(attrs);
        // Read by position: index 0 is the bottom line (default false) and index 3 is the title.
        final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.SettingItem);
        showBottomLine = a.getBoolean(0, false);
        title = a.getString(3);
        initView();
    }

    private void initView() {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.setting_item_simple, null);
        addView(view, this.layoutParams);

        final TextView titleText = (TextView) view.findViewById(R.id.setting_item_simple_title);
        titleText.setText(title);

        newBadge = view.findViewById(R.id.setting_item_simple_new);
        detailView = (TextView) view.findViewById(R.id.setting_item_simple_msg);

        // The badge stays hidden until setNewVisible(true) is called.
        newBadge.setVisibility(View.GONE);

        if (showBottomLine) {
            view.findViewById(R.id.setting_item_simple_bottom_line).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.setting_item_simple_bottom_line).setVisibility(View.GONE);
        }
    }

    public void setNewVisible(boolean flag) {
        if (flag) {
            newBadge.setVisibility(View.VISIBLE);
        } else {
            newBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The text is set as given, and the view's visibility is left unchanged.
     */
    public void setDetail(String detail) {
        this.detailView.setText(detail);
    }
}
