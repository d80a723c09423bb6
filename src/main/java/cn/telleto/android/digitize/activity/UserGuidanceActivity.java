/*
 * Shows up to four full-screen guide images in a ViewPager, with a row of point indicators that
 * follows the current page. onCreate picks a layout style, loads the drawables, builds one
 * indicator per drawable and then hands the same list to IntroPagerAdapter, so pages and
 * indicators stay equal in number. The showImage intent extra decides whether a start/enter
 * control appears and whether Back is blocked. In the new style, the enter button shows a policy
 * dialog and, on agreement, moves to UserInfoCollectActivity and finishes this screen.
 */
package cn.telleto.android.digitize.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.init.UserInfoCollectActivity;

import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.policy.api.WelderexUserPolicyApi;
import com.welderex.policy.listener.OnWelderexPolicyAuthListener;

import welderex.hub.AppConfig;
import welderex.hub.AppConstants;
import welderex.hub.AppSettings;
import welderex.hub.AppVersion;
import welderex.hub.IntroPagerAdapter;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户引导类
 */
public class UserGuidanceActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    private static final String LOG_TAG = "UserGuidanceActivity";

    /**
     * Intent extra key; when the extra is absent onCreate reads it as true.
     */
    public static final String SHOW_IMAGE_EXTRA = "showImage";

    /**
     * Shared by the loaders, createGuideIndicators and the pager adapter; its final size fixes
     * both the page count and the indicator count.
     */
    private List<Drawable> guideImages = null;
    /** 图片索引数组 */
    private ImageView[] pointViews;
    /** 图片索引容器 */
    private ViewGroup indicatorContainer;
    /** 索引View */
    private ImageView pointView;
    /** 点击进入View */
    private Button enterButton;
	private LinearLayout guidanceView;
    private ViewPager pager;
	private IntroPagerAdapter pagerAdapter;
    private boolean showImage = false;

    /**
     * Looks up guide01 to guide04 by name; a resource whose id is not positive is skipped, so the
     * list can hold fewer than four drawables.
     */
    private void loadDrawablesFromResources() {
        if(StringUtils2.isEmpty(guideImages)) {
            guideImages = new ArrayList<Drawable>(4);
        }
        guideImages.clear();
    	final int len = 4;
    	for(int i = 0; i < len; i ++) {
    		int res = ResourceUtils.getDrawableId(this, String.format("guide0%d", i + 1));
    		Drawable drawable = null;
    		if(res > 0) {
    			drawable = getResources().getDrawable(res);
    			guideImages.add(drawable);
    		}
    	}
    }

    /**
     * Same lookup as loadDrawablesFromResources but skips page numbers listed in
     * AppConstants.hiddenGuidePages; with that list holding 2, the result is guide01, guide03,
     * guide04.
     */
    private void loadUnseenGuideDrawables() {
        if(StringUtils2.isEmpty(guideImages)) {
            guideImages = new ArrayList<Drawable>(4);
        }
        guideImages.clear();
        final int guideCount = 4;
        for(int i = 0; i < guideCount; i ++) {
            ArrayList<Integer> list = AppConstants.hiddenGuidePages;
            if(list.contains(i + 1)) {
                continue;
            }
            String name = String.format("guide0%d", i + 1);
            int res = ResourceUtils.getDrawableId(this, name);
            Drawable drawable = null;
            if(res > 0) {
                drawable = getResources().getDrawable(res);
                guideImages.add(drawable);
            }
        }
    }

	/**
	 * <p>
	 * 创建图片索引
	 *
	 */
	public void createGuideIndicators() {
		// Needs guideImages loaded and indicatorContainer found first, since the array is sized
		// from the image list and each point is added to that container.
		pointViews = new ImageView[guideImages.size()];
		for (int i = 0; i < guideImages.size(); i++) {
			pointView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			params.setMargins(5, 0, 5, 0);
			pointView.setLayoutParams(params);
			pointViews[i] = pointView;
			// Only the first point starts as selected, matching the pager's initial page 0.
			if (i == 0) {
                if(AppConfig.isNewStyle()) {
                    pointViews[i]
                            .setBackgroundResource(R.drawable.guide_point_select_new);
                } else {
                    pointViews[i]
                            .setBackgroundResource(R.drawable.guide_point_select);
                }
			} else {
                if(AppConfig.isNewStyle()) {
                    pointViews[i]
                            .setBackgroundResource(R.drawable.guide_point_normal_new);
                } else {
                    pointViews[i]
                            .setBackgroundResource(R.drawable.guide_point_normal);
                }
			}
			indicatorContainer.addView(pointViews[i]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(AppConfig.isNewStyle()) {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
            setContentView(R.layout.userguidance_new);
        } else {
            setContentView(R.layout.userguidance);
        }
		indicatorContainer = (ViewGroup) findViewById(R.id.viewGroup);
		guidanceView = (LinearLayout) findViewById(R.id.userGuidanceView);
		// Chooses which guide pages are loaded; it must run before createGuideIndicators and
		// before the adapter is built from guideImages.
		if(WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
            loadUnseenGuideDrawables();
        } else {
            loadDrawablesFromResources();
        }
		createGuideIndicators();
		pagerAdapter = new IntroPagerAdapter(guideImages, this);
		pager = (ViewPager) findViewById(R.id.awesomepager);
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(this);
		// Defaults to true, so a caller that omits the extra gets the start button and the blocked
		// Back key.
		showImage = getIntent().getBooleanExtra(SHOW_IMAGE_EXTRA, true);
		pagerAdapter.setShowStartButton(showImage);
		// Stores the running app's version code in settings each time the guide is opened.
		AppSettings.getInstance().setVersionCode(AppVersion.getVersionCode());

        if(AppConfig.isNewStyle()) {
            enterButton = (Button) findViewById(R.id.btn_enter);
            // Without showImage the enter button is hidden but keeps its layout space, and its
            // listener is removed so it cannot react.
            if(!showImage) {
                enterButton.setVisibility(View.INVISIBLE);
                enterButton.setOnClickListener(null);
            } else {
                enterButton.setVisibility(View.VISIBLE);
                enterButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Passes the fixed id 12008 as a string to the policy dialog; only
                        // onAgreeProtocol navigates away, and it finishes this activity so Back
                        // does not return to the guide.
                        WelderexUserPolicyApi.Companion.showUserPolicyTermsConfirmDialog(UserGuidanceActivity.this, String.valueOf(12008), null, new OnWelderexPolicyAuthListener() {
                            @Override
                            public void onAgreeProtocol() {
                                Intent intent = new Intent();
                                intent.setClass(UserGuidanceActivity.this, UserInfoCollectActivity.class);
                                UserGuidanceActivity.this.startActivity(intent);
                                UserGuidanceActivity.this.finish();
                            }

                            @Override
                            public boolean onRejectProtocol() {
                                return false;
                            }
                        });
                    }
                });
            }
            guidanceView.setBackgroundColor(getResources().getColor(R.color.base_white));
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When showImage is set, returns false without calling super, so Back is not handled and
		// the guide stays open; otherwise the activity finishes and default handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (showImage){
				return false;
			}
			finish();
		} 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}   

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}   

	/**
	 * Each pass re-marks the chosen point and resets every other one; for index 2 of 4, point 2
	 * ends selected and 0, 1 and 3 normal. Index must be below pointViews.length.
	 */
	@Override
	public void onPageSelected(int index) {
		for (int i = 0; i < pointViews.length; i++) { 
			if(AppConfig.isNewStyle()) {
                pointViews[index].setBackgroundResource(R.drawable.guide_point_select_new);
            } else {
                pointViews[index].setBackgroundResource(R.drawable.guide_point_select);
            }
			if (index != i) {
                if(AppConfig.isNewStyle()) {
                    pointViews[i].setBackgroundResource(R.drawable.guide_point_normal_new);
                } else {
                    pointViews[i].setBackgroundResource(R.drawable.guide_point_normal);
                }
			}
		}
	}
}
