/*
 * Shows icon glyphs from the application's icon typeface, with the text chosen by a state code.
 * The boolean setters map onto the state codes, and isChecked reports any state other than
 * unchecked, so agree and delete also count as checked.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;

import welderex.hub.ResourceUtils;

public class FontCheckboxTextView extends TextView {

    public static final int STATE_CHECKED = 1;
    public static final int STATE_UNCHECKED = 2;
    public static final int STATE_AGREE = 3;
    public static final int STATE_DELETE = 4;

    private int state = STATE_UNCHECKED;


    public FontCheckboxTextView(Context context) {
        super(context);
        initView();
    }

    /**
     * The icon typeface is applied only when the application provides one; the text size is 20 sp,
     * and the starting unchecked state sets the initial glyph.
     */
    protected void initView() {
        Typeface iFont = DigitizeApplication.getInstance().getIconTypeface();
        if (iFont != null) {
            setTypeface(iFont);

        }

        setTextSize(20);

        setState(state);
    }

    /**
     * Unboxing a null Boolean throws a NullPointerException.
     */
    public void setAgreed(Boolean agreed) {
        if (agreed) {
            setState(STATE_AGREE);
        } else {
            setState(STATE_UNCHECKED);
        }
    }

    public void setChecked(Boolean checked) {
        if (checked) {
            setState(STATE_CHECKED);
        } else {
            setState(STATE_UNCHECKED);
        }
    }

    public void setTextColorRes(int res) {
        setTextColor(getResources().getColor(res));
    }

    /**
     * An unknown code is stored but leaves the text unchanged.
     */
    public void setState(int state_) {
        state = state_;
        switch (state) {
            case STATE_CHECKED:
                setText(ResourceUtils.getString("checkbox_ischeck"));
                break;
            case STATE_UNCHECKED:
                setText(ResourceUtils.getString("checkbox_notcheck"));
                break;
            case STATE_AGREE:
                setText(ResourceUtils.getString("reg_agree"));
                break;
            case STATE_DELETE:
                setText(ResourceUtils.getString("list_delete"));
                break;
            default:
                break;
        }
    }

    public FontCheckboxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public boolean isChecked() {
        return state != STATE_UNCHECKED;
    }
}
