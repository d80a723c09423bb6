/*
 * Applies the application's icon typeface in every constructor, so text set through any of the
 * setters is drawn with that font.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;

/**
 * TextView that draws glyphs of the application's icon typeface. The icon name and the font text
 * are the glyph string itself.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        initView();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        Typeface iFont = DigitizeApplication.getInstance().getIconTypeface();
        // Without a loaded typeface the view keeps its default font and shows the raw characters.
        if (iFont != null) {
            setTypeface(iFont);
        }
    }

    /**
     * This setter and the four below only forward to setText or setTextColor, so the font and icon
     * calls are interchangeable.
     */
    public void setFontText(String text) {
        setText(text);
    }

    public void setFontColor(int color) {
        setTextColor(color);
    }

    public void setIconText(String text) {
        setText(text);
    }

    public void setIconColor(int color) {
        setTextColor(color);
    }

    public void setIconName(String iconName) {
        setText(iconName);
    }
}
