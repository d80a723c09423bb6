/*
 * A TextView that always reports itself focused and ignores focus loss, so behavior that TextView
 * ties to focus, such as marquee scrolling, keeps running.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import welderex.hub.Logger;

public class ScrollAlwaysTextView extends TextView{
    private static final String TAG = "ScrollAlwaysTextView";

    public ScrollAlwaysTextView(Context context) {
        this(context, null);
    }

    public ScrollAlwaysTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScrollAlwaysTextView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public boolean isFocused(){
        return true;
    }

    /**
     * 复写onFocusChanged
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gains reach TextView; a loss is dropped, so the view never leaves its focused
        // state.
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Forwards only window focus gains; any exception from TextView is logged and swallowed.
        try {
            if (hasWindowFocus)
                super.onWindowFocusChanged(hasWindowFocus);
        }catch (Exception e){
                Logger.logException("TAG",e);
        }
    }
}
