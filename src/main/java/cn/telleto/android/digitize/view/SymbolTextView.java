/*
 * A TextView that switches to the symbol typeface held by DigitizeApplication from every
 * constructor. While that typeface is null, the view keeps its default font.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;

public class SymbolTextView extends TextView {

    public SymbolTextView(Context context) {
        super(context);
        applyTypeface();
    }

    /**
     * Runs at the end of each constructor, after TextView has applied the XML attributes, so a
     * non-null symbol typeface replaces any typeface set in the layout.
     */
    protected void applyTypeface() {
        Typeface typeface = DigitizeApplication.getInstance().getSymbolTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    public SymbolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public SymbolTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }
}
