/*
 * Drives an introduction ViewPager with one full page per drawable. When setShowStartButton(true)
 * has been called and AppConfig does not disable entry, the last page shows a positioned entry
 * button. Tapping it opens the user policy dialog, and agreeing starts UserInfoCollectActivity and
 * finishes the host activity. No page state is saved or restored.
 */
package welderex.hub;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.init.UserInfoCollectActivity;

import com.welderex.framework.api.WelderexAppUiApi;
import com.welderex.policy.api.WelderexUserPolicyApi;
import com.welderex.policy.listener.OnWelderexPolicyAuthListener;

import java.util.List;

public class IntroPagerAdapter extends PagerAdapter {

	private List<Drawable> pageImages;
	private FragmentActivity activity;
	private boolean showStartButton = false;
	private boolean agreed = false;

	public IntroPagerAdapter(List<Drawable> pageImages, FragmentActivity activity) {
		super();
		this.pageImages = pageImages;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// When StringUtils2.isEmpty reports the list empty, the pager has no pages.
		return (!StringUtils2.isEmpty(this.pageImages))?this.pageImages.size():0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View page = activity.getLayoutInflater().inflate(R.layout.page,
				null);
		ImageView pageImage = (ImageView) page.findViewById(R.id.imageId);
		ImageView entryView = (ImageView) page.findViewById(R.id.entryMainView);
		pageImage.setImageDrawable(pageImages.get(position));
		// Every branch sets the entry view's visibility explicitly, so the button appears only on
		// the final page.
		if (AppConfig.isEntryDisabled()) {
			entryView.setVisibility(View.GONE);
		}
		else if (showStartButton && position == getCount() - 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) entryView.getLayoutParams();
			WelderexAppUiApi.Companion screenInfo = WelderexAppUiApi.Companion;
			// The bottom margin is the larger of 105/804 of the screen height plus dip2px(80) and
			// dip2px(90). For a 1608 px screen where dip2px gives 160 and 180, that is max(210 +
			// 160, 180) = 370.
			params.bottomMargin = Math.max((int) (screenInfo.getScreenHeight(activity, false) * 105.0f / 804.0f
					+ screenInfo.dip2px(80.0f, activity)), screenInfo.dip2px(90.0f, activity));
			entryView.setLayoutParams(params);
			entryView.setVisibility(View.VISIBLE);
			entryView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 显示应用隐私协议对话框
					WelderexUserPolicyApi.Companion.showUserPolicyTermsConfirmDialog(
							activity, String.valueOf(12008), null, new OnWelderexPolicyAuthListener() {
								@Override
								public boolean onRejectProtocol() {
									return false;
								}

								@Override
								public void onAgreeProtocol() {
									// The agreed flag makes the launch happen at most once per
									// adapter, even if the agree callback fires again.
									if(agreed){
										return;
									}
									agreed = true;
									Intent intent = new Intent();
									intent.setClass(activity, UserInfoCollectActivity.class);
									activity.startActivity(intent);
									activity.finish();
								}
							});
				}
			});
		}
		else {
			entryView.setVisibility(View.GONE);
		}

		((ViewPager) container).addView(page, 0);
		return page;
	}

	/**
	 * The flag is read only when a page is instantiated, so it must be set before the last page is
	 * built.
	 */
	public void setShowStartButton(boolean showStartButton) {
		this.showStartButton = showStartButton;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

}
