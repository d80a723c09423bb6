/*
 * A row widget showing a color swatch, a name and a number, inflated from layout_plan_familiar.
 * bind turns a type into a color resource and a string resource through FamiliarResources, then
 * sets the number, formatted by StringUtils2 or written as plain digits.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.FamiliarResources;
import welderex.hub.StringUtils2;

public class PlanFamiliarView extends LinearLayout {

    private LayoutParams layoutParams;
    private TextView nameTextView, numTextView;
    private View colorView;

    /**
     * Does not inflate the row, so the swatch and text fields stay null and every setter throws
     * NullPointerException; only the attribute constructor builds the views.
     */
    public PlanFamiliarView(Context context) {
        super(context);
    }

    public PlanFamiliarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout params come from the XML attributes and must be read before initViews, which uses
        // them when adding the inflated row.
        layoutParams = generateLayoutParams(attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.layout_plan_familiar, null);
        addView(view, layoutParams);
        colorView = view.findViewById(R.id.familiarColorView);
        nameTextView = (TextView) view.findViewById(R.id.familiarNameTextView);
        numTextView = (TextView) view.findViewById(R.id.familiarNumTextView);
    }

    public void bind(int type, int num, boolean formatNum) {
        setColorRes(FamiliarResources.getFamiliarColor(type));
        setNameRes(FamiliarResources.getFamiliarStringRes(type));
        setNum(num, formatNum);
    }

    public void bindWithFormat(int type, int num) {
        bind(type, num, true);
    }

    public void setColorRes(int colorRes) {
        colorView.setBackgroundColor(DigitizeApplication.getInstance().getResources().getColor(colorRes));
    }

    public void setName(String name) {
        nameTextView.setText(name);
    }

    public void setNameRes(int nameRes) {
        setName(DigitizeApplication.getInstance().getString(nameRes));
    }

    /**
     * With formatNum set, StringUtils2.formatNumber builds the text; otherwise String.valueOf
     * does, so 1200 becomes "1200".
     */
    public void setNum(int num, boolean formatNum) {
        if (formatNum) {
            numTextView.setText(StringUtils2.formatNumber(num));
        } else {
            numTextView.setText(String.valueOf(num));
        }
    }
}
