/*
 * Shows a dialog describing a recommended app, with its icon, name, developer, size and detail,
 * plus yes and no buttons. The constructor casts the context to Activity, reads the icon size and
 * wires both buttons. bind must run before the yes button is pressed, because its handler reads
 * the bound RecommendApp's downloadUrl. Yes opens that URL with an ACTION_VIEW intent in a new
 * task and closes the dialog; no only closes it.
 */
package cn.telleto.android.digitize.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.imagecache.AsyncImageView;

import welderex.hub.RecommendApp;
import welderex.hub.ImageDownloader;

public class RecommendDialog extends Dialog {
	private Activity activity = null;
	private AsyncImageView imageView;
	private TextView nameView;
	private TextView developerView;
	private TextView sizeView;
	private TextView detailView;
	private RecommendApp recommend;
	/**
	 * Both are set from the px64 dimension in the constructor.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.recommend_download_dialog_no:
				dismiss();
				break;
			case R.id.recommend_download_dialog_yes:
				Uri uri = Uri.parse(recommend.downloadUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK makes the viewer open in its own task rather than on top of the current
				// one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				dismiss();
				break;

			default:
				break;
			}
		}
	};

	public RecommendDialog(Context context) {
		super(context, R.style.RecommendDialogTheme);
		// A context that is not an Activity throws ClassCastException here.
		activity = (Activity) context;
		imageWidth = activity.getResources().getDimensionPixelSize(R.dimen.px64);
		imageHeight = activity.getResources().getDimensionPixelSize(R.dimen.px64);
		setContentView(R.layout.recommend_download_dialog);
		imageView = (AsyncImageView) findViewById(R.id.recommend_download_dialog_img);
		nameView = (TextView) findViewById(R.id.recommend_download_dialog_name);
		developerView = (TextView) findViewById(R.id.recommend_download_dialog_developer);
		sizeView = (TextView) findViewById(R.id.recommend_download_dialog_size);
		detailView = (TextView) findViewById(R.id.recommend_download_dialog_detail);
		findViewById(R.id.recommend_download_dialog_yes).setOnClickListener(
				clickListener);
		findViewById(R.id.recommend_download_dialog_no).setOnClickListener(
				clickListener);
	}

	public void bind(RecommendApp recommend) {
		this.recommend = recommend;
		imageView.imageUrl = recommend.iconUrl;
		imageView.defaultResId = imageWidth;
		imageView.errorResId = imageHeight;
		imageView.scaleType = 1;
		imageView.loading = false;
		// Only a bitmap returned at once is applied here. A null result leaves the image view as
		// this method found it.
		Bitmap bitmap = ImageDownloader.getInstance()
				.loadBitmap(imageView);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		// Each label is a localized prefix string followed directly by the value, with no
		// separator added.
		nameView.setText(activity
				.getString(R.string.recommend_download_dialog_name)
				+ recommend.name);
		developerView
				.setText(activity
						.getString(R.string.recommend_download_dialog_developer)
						+ recommend.developer);
		sizeView.setText(activity
				.getString(R.string.recommend_download_dialog_size)
				+ recommend.size);
		detailView.setText(recommend.detail);
	}
}
