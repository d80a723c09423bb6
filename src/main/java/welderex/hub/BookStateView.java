/*
 * Custom RelativeLayout for one book tile: a cover image, a title, a progress label, and "not
 * downloaded" and "locked" overlays. The constructor inflates the layout into this view and caches
 * every child. setState then switches cover, colours and overlay visibility for one of five state
 * codes. setTitle and setProgress fill in the text.
 */
package welderex.hub;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class BookStateView extends RelativeLayout {
	private static final String TAG = BookStateView.class
			.getSimpleName();

	/**
	 * The layout is inflated with this view as its root, so the findViewById calls below resolve
	 * inside the tile. initLabels must run after the fields are assigned, because it uses
	 * notDownloadText and lockText.
	 */
	public BookStateView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_rect_main_state,
				this);

		coverImage = (ImageView) findViewById(R.id.rect_main_image);
		titleText = (TextView) findViewById(R.id.rect_main_study_title);
		progressText = (TextView) findViewById(R.id.rect_main_progress);
		notDownloadText = (TextView) findViewById(R.id.main_not_download_font);
		lockText = (TextView) findViewById(R.id.main_lock_font);
		notDownloadLayout = (LinearLayout) findViewById(R.id.rect_main_not_download);
		lockLayout = (LinearLayout) findViewById(R.id.rect_main_lock);
		// This is the only default colour for progressText. STATE_ALL_DONE overrides it and no
		// other state sets it back, so a tile that once showed ALL_DONE keeps that colour in later
		// states.
		progressText.setTextColor(DigitizeApplication.getInstance().getResources()
				.getColor(ResourceUtils.getColorId("csv_inner_text_done")));
		initLabels();
	}

	/**
	 * Both overlay labels use the app's icon typeface, with their text taken from string
	 * resources.
	 */
	private void initLabels() {
		Typeface iconTypeface = DigitizeApplication.getInstance().getIconTypeface();
		notDownloadText.setTypeface(iconTypeface);
		notDownloadText.setText(getContext().getString(R.string.rsv_download));
		lockText.setTypeface(iconTypeface);
		lockText.setText(getContext().getString(R.string.rsv_lock));
	}

	private ImageView coverImage;
	private TextView titleText;
	private TextView progressText;
	private TextView notDownloadText;
	private TextView lockText;
	private LinearLayout notDownloadLayout;
	private LinearLayout lockLayout;

	/**
	 * State codes run from 90001 to 90005: NOT_DOWNLOAD is 90002, LOCKED 90003, NOT_STUDIED 90004
	 * and ALL_DONE 90005. setState matches on these exact values.
	 */
	public static final int STATE_NORMAL = 90001;
	public static final int STATE_NOT_DOWNLOAD = STATE_NORMAL + 1;
	public static final int STATE_LOCKED = STATE_NORMAL + 2;
	public static final int STATE_NOT_STUDIED = STATE_NORMAL + 3;
	public static final int STATE_ALL_DONE = STATE_NORMAL + 4;

	/**
	 * Each case sets the visibility of progressText and of both overlays, so switching from any
	 * state to another leaves no stale overlay. A code outside 90001–90005 falls to default and
	 * changes nothing. STATE_NORMAL shows progressText without setting its text, so callers fill
	 * it through setProgress.
	 */
	public void setState(int state){
		switch (state) {
			case STATE_NORMAL:
				setCoverResource(ResourceUtils.getDrawableId("book_normal"));
				titleText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources()
						.getColor(ResourceUtils.getColorId("csv_inner_text_undone")));
				progressText.setVisibility(View.VISIBLE);
				notDownloadLayout.setVisibility(View.GONE);
				lockLayout.setVisibility(View.GONE);

				break;
			case STATE_NOT_DOWNLOAD:
				setCoverResource(ResourceUtils.getDrawableId("book_not_download"));
				notDownloadLayout.setVisibility(View.VISIBLE);
				titleText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources()
						.getColor(ResourceUtils.getColorId("csv_inner_text_undone")));
				notDownloadText
						.setTextColor(DigitizeApplication.getInstance()
								.getApplicationContext()
								.getResources()
								.getColor(
										ResourceUtils
												.getColorId("csv_inner_text_done")));
				progressText.setVisibility(View.GONE);
				lockLayout.setVisibility(View.GONE);

				break;
			case STATE_LOCKED:
				setCoverResource(ResourceUtils.getDrawableId("book_lock"));
				titleText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources()
						.getColor(ResourceUtils.getColorId("csv_inner_text_lock")));
				lockLayout.setVisibility(View.VISIBLE);
				notDownloadLayout.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);

				break;
			// NOT_STUDIED and ALL_DONE reuse the not-downloaded cover and write fixed strings into
			// progressText. A later setProgress call replaces that text.
			case STATE_NOT_STUDIED:
				setCoverResource(ResourceUtils.getDrawableId("book_not_download"));
				notDownloadLayout.setVisibility(View.GONE);
				titleText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources()
						.getColor(ResourceUtils.getColorId("csv_inner_text_undone")));
				progressText.setVisibility(View.VISIBLE);
				progressText.setText(R.string.lesson_group_not_studyed);
				lockLayout.setVisibility(View.GONE);

				break;
			case STATE_ALL_DONE:
				setCoverResource(ResourceUtils.getDrawableId("book_not_download"));

				notDownloadLayout.setVisibility(View.GONE);

				titleText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources()
						.getColor(ResourceUtils.getColorId("csv_inner_text_undone")));

				progressText.setVisibility(View.VISIBLE);
				progressText.setText(R.string.lesson_group_all_done);
				progressText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources()
						.getColor(ResourceUtils.getColorId("csv_inner_water_done")));

				lockLayout.setVisibility(View.GONE);

				break;
			default:
				break;
		}
	}

	/**
	 * A null or empty title clears the label, so old text from an earlier title does not remain.
	 */
	public void setTitle(String title) {
		if (StringUtils2.isEmpty(title)) {
			titleText.setText("");
		} else {
			titleText.setText(title);
		}
	}

	private void setCoverResource(int resId) {
		coverImage.setImageResource(resId);
	}

	/**
	 * 重绘
	 */
	public void redraw(){
		invalidate();
	}

	/**
	 * Appends a percent sign with no clamping; for example, 42 gives "42%" and 150 gives "150%".
	 */
	public void setProgress(int progressValue) {
		progressText.setText(progressValue + "%");
	}
}
