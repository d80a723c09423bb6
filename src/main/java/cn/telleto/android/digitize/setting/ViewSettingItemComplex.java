/*
 * A settings row with a title, an optional detail line, a "new" badge and a SlipButton switch. The
 * constructor reads the bottom-line, checked and title values from styled attributes, then
 * inflates setting_item_complex into itself and sets it up. Switch changes go through one internal
 * listener that forwards them to whatever listener is set at that moment, so setOnChangedListener
 * may be called any time after construction.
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

public class ViewSettingItemComplex extends LinearLayout {
    private LayoutParams layoutParams;
    private boolean showBottomLine;
    private String title;
    private boolean checked;

    private View newBadge;
    private SlipButton.OnChangedListener onChangedListener;

    private TextView detailView;

    private SlipButton slipButton;

    public ViewSettingItemComplex(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // These params, built from the same attrs, are used to add the inflated child.
        layoutParams = generateLayoutParams(attrs);

        // Values are read by position in AppResources.Styleables.SettingItem: 0 is the bottom
        // line, 1 is checked and 3 is the title; a missing boolean defaults to false.
        final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.SettingItem);
        showBottomLine = a.getBoolean(0, false);
        title = a.getString(3);
        checked = a.getBoolean(1, false);
        initView();
    }

    private void initView() {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.setting_item_complex, null);
        addView(view, this.layoutParams);

        final TextView titleText = (TextView) view.findViewById(R.id.setting_item_complex_title);
        titleText.setText(title);

        newBadge = view.findViewById(R.id.setting_item_complex_new);
        detailView = (TextView) view.findViewById(R.id.setting_item_complex_detail);

        slipButton = (SlipButton) view.findViewById(R.id.setting_item_complex_slip_button);

        newBadge.setVisibility(View.GONE);

        if (showBottomLine) {
            view.findViewById(R.id.setting_item_complex_bottom_line).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.setting_item_complex_bottom_line).setVisibility(View.GONE);
        }

        // Sets the start state through setChecked, so no change callback fires.
        if (checked) {
            slipButton.setChecked(true);
        } else {
            slipButton.setChecked(false);
        }

        // The wrapper is registered once; it forwards only when a listener has been set.
        slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                if (onChangedListener != null) onChangedListener.OnChanged(checkState);
            }
        });
    }

    /**
     * Null, empty or whitespace-only text hides the detail line; for example, "  " hides it, while
     * "On" shows it.
     */
    public void setDetail(String detail) {
        if (detail == null) {
            detailView.setVisibility(View.GONE);
            return;
        }
        if (detail.trim().length() == 0) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setText(detail);
            detailView.setVisibility(View.VISIBLE);
        }
    }

    public void setNewVisible(boolean flag) {
        if (flag) {
            newBadge.setVisibility(View.VISIBLE);
        } else {
            newBadge.setVisibility(View.GONE);
        }
    }

    public void setOnChangedListener(SlipButton.OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    /**
     * Changes the switch from code; the change listener is not called.
     */
    public void setChecked(boolean isChecked) {
        slipButton.setChecked(isChecked);
    }
}
