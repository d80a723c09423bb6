/*
 * Newer guide screen. It collects the drawable ids of guide01 to guide04 that exist and shows them
 * in a ViewPager through GuidePagerAdapter, with a CirclePageIndicator tied to the pager. onCreate
 * sets the layout, binds views with ButterKnife, saves the version code and then builds the pager,
 * in that order. The showImage extra controls the adapter's start button and whether Back is
 * blocked.
 */
package cn.telleto.android.digitize.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.viewpagerindicator.CirclePageIndicator;

import welderex.hub.AppSettings;
import welderex.hub.AppVersion;
import welderex.hub.GuidePagerAdapter;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户引导类
 */
public class UserGuidanceNewActivity extends BaseActivity {

    public static final String SHOW_IMAGE_EXTRA = "showImage";

    /**
     * Stays null until the first existing resource is found; if none of the four exist, the
     * adapter receives null.
     */
    private List<Integer> guideImageIds = null;

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;

    private GuidePagerAdapter pagerAdapter;
    private boolean showImage = false;

    /**
     * <p>初始化底部可以放置页面索引的ViewPager</p>
     *
     **/
    public void initViewPager() {
        // Defaults to true when the extra is missing, which both shows the start button and blocks
        // Back.
        showImage = getIntent().getBooleanExtra(SHOW_IMAGE_EXTRA, true);
        final int len = 4;
        for(int i = 0; i < len; i ++) {
            int res = ResourceUtils.getDrawableId(this, String.format("guide0%d", i + 1));
            // A zero id means no drawable with that name, so that page is left out.
            if (res == 0) {
                continue;
            }
            if (StringUtils2.isEmpty(guideImageIds)) {
                guideImageIds = new ArrayList<>();
            }
            guideImageIds.add(res);
        }

        pagerAdapter = new GuidePagerAdapter(guideImageIds, this);
        pagerAdapter.setShowStartButton(showImage);
        viewpager.setAdapter(pagerAdapter);

        // Attached after setAdapter so the indicator can read the page count from the pager.
        indicator.setViewPager(viewpager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);
        // Must follow setContentView so viewpager and indicator exist, and precede initViewPager,
        // which uses them.
        ButterKnife.bind(this);
        initTracking();
        initViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With showImage set, Back is left unhandled and super is skipped, so the guide stays
            // on screen.
            if (showImage){
                return false;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initTracking() {
        AppSettings.getInstance().setVersionCode(AppVersion.getVersionCode());
    }
}
