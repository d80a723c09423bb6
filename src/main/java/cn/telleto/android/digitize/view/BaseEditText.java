/*
 * EditText that applies a custom typeface only on request. applyTypeface(true) sets the
 * application's language typeface when one is available, while false or a null typeface leave the
 * current font as it is.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.telleto.android.digitize.app.DigitizeApplication;

public class BaseEditText extends EditText {

	public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseEditText(Context context) {
		super(context);
	}

	public void applyTypeface(boolean useHandwriting) {
		if (useHandwriting) {
			Typeface typeface = DigitizeApplication.getInstance().getLangTypeface();
			if (typeface != null) {
				setTypeface(typeface);
			}
		}
	}

}
