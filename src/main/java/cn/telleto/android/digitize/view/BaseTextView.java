/*
 * TextView that applies the application's language typeface from each of its constructors, so
 * instances built from code or from a layout pick it up. A null typeface keeps the default font,
 * and subclasses may override applyTypeface.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;

public class BaseTextView extends TextView {

	public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTypeface();
	}

	public BaseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface();
	}

	public BaseTextView(Context context) {
		super(context);
		applyTypeface();
	}

	protected void applyTypeface() {
		Typeface typeface = DigitizeApplication.getInstance().getLangTypeface();
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

}
