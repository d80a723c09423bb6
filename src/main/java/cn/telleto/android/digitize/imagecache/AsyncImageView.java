/*
 * ImageView whose public fields are filled in by the caller. onBitmapLoaded applies a loaded
 * bitmap only when it still matches the current imageUrl, and it switches to the UI thread through
 * the activity field.
 */
package cn.telleto.android.digitize.imagecache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.StringUtils2;

public class AsyncImageView extends ImageView {

	public static final int MODE_IMAGE = 0;

	public static final int MODE_BACKGROUND = 1;

	public Activity activity = null;

	public String imageUrl = null;

	public int defaultResId = 0;

	public int errorResId = 0;

	public int scaleType = 1;

	public boolean loading = false;

	public boolean useBackgroundDrawable = false;

	public int placeholderMode = MODE_IMAGE;

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context) {
		super(context);
	}

	public void onBitmapLoaded(final String url, final Bitmap bitmap) {
		// Stale results are dropped: if imageUrl changed from "a" to "b" while "a" loaded, the "a"
		// bitmap is ignored.
		if (StringUtils2.isEmpty(url) || bitmap == null || !url.equals(imageUrl)) {
			return;
		}

		// With no activity set, the bitmap is silently discarded.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Background mode clears the foreground image; image mode sets the bitmap and
					// resets the background to a fixed drawable.
					if (useBackgroundDrawable) {
						setImageBitmap(null);
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						setBackgroundDrawable(drawable);
					} else {
						setImageBitmap(bitmap);
						setBackgroundResource(R.drawable.bottomtab_default);
					}
					invalidate();
				}
			});
		}

	}
}
