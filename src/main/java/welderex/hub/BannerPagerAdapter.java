package welderex.hub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.framework.api.WelderexAppUiApi;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	private List<String> urls = null;
	private Activity activity;

	public BannerPagerAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setUrls(List<String> list) {
		this.urls = list;
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// urls stays null until setUrls is called, so getCount and this method need setUrls to
		// have run first.
		String imageUrl = urls.get(position);
		ImageView imageView = new ImageView(activity);
		if (!StringUtils2.isStringEmpty(imageUrl)
				&& (imageUrl.startsWith("https://") || imageUrl.startsWith("http://"))
				&& imageUrl.contains(".")) {
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			WelderexAppUiApi.Companion.loadNetImage(imageView, imageUrl, 0, false, false, 0, false, 0, 0);
		} else {
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Empty strings reach this branch as well as plain names; a lookup result of 0 falls
			// back to trade_viewpager_default.
			int id = ResourceUtils.getDrawableIdByName(DigitizeApplication.getInstance()
					.getApplicationContext(), imageUrl);
			if (id != 0) {
				imageView.setImageResource(id);
			} else {
				imageView.setImageResource(R.drawable.trade_viewpager_default);
			}
		}
		// The page is added at index 0 and returned as its own key, which isViewFromObject
		// compares by identity and destroyItem removes.
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
