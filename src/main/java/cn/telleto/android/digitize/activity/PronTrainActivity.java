/*
 * Shows pronunciation training as a horizontal menu of items over a ViewPager that has one
 * fragment per item. onCreate sets the title, builds the menu, looks up the pager and only then
 * calls setupPager. Building the menu loads the items from two string-array resources and creates
 * the fragments in the same order. Menu taps and page swipes share currentPosition. A tap moves
 * the pager, and a page change runs selectPage, which scrolls and highlights the menu.
 */
package cn.telleto.android.digitize.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.telleto.android.digitize.fragment.PronTrainFragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.ColumnItemView;
import cn.telleto.android.digitize.view.PronTrainItem;

import welderex.hub.HttpRequest;
import welderex.hub.Logger;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 正音训练
 */
public class PronTrainActivity extends NavbarActivity implements
        ColumnItemView.OnItemSelectListener, View.OnClickListener {
    private static final String TAG = PronTrainActivity.class.getSimpleName();

    PronTrainFragment fragment = null;
    private ViewPager viewPager = null;
    private PronTrainPagerAdapter pagerAdapter = null;
    /**
     * Index of the selected page. Both the menu callback and selectPage write it, and setupPager
     * opens the pager at it.
     */
    private int currentPosition = 0;
    /**
     * Value of currentPosition at the end of the previous selectPage. Comparing it with the new
     * position tells which way the user swiped.
     */
    private int lastPosition = 0;
    private ColumnItemView menuView = null;
    private List<PronTrainItem> items = new ArrayList<PronTrainItem>();
    private int itemWidth = 0;
    private HttpRequest request = null;

    private List<PronTrainFragment> fragments = null;

    private void initMenu() {
        menuView = (ColumnItemView) findViewById(R.id.horiItemMenu);
        items = loadItems(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 菜单项平分屏幕宽度
        if (StringUtils2.isEmpty(items)) {
            itemWidth = 0;
        } else {
            // Integer division splits the screen width evenly and drops the remainder. For
            // example, 1080 px over 7 items gives 154 px each, leaving 2 px unused.
            itemWidth = dm.widthPixels / items.size();
        }
        if (items.size() > 0) {
            menuView.setItemWidth(itemWidth);
            menuView.addItems(items);
            menuView.setOnItemSelectListener(this);
            menuView.selectItem(currentPosition);
        } // end if
        // Fragments are built here from the items just loaded, so they must exist before
        // setupPager hands the adapter its first page.
        initFragments();
    }

    /**
     * 初始化ViewPager页
     */
    private void initFragments() {
        if (StringUtils2.isEmpty(fragments)) {
            fragments = new ArrayList<PronTrainFragment>();
        } // end if

        // Fragments are appended in item order, so fragments.get(i) belongs to items.get(i), which
        // the adapter's getItem relies on.
        for (int i = 0; i < items.size(); i++) {
            PronTrainFragment fragment = PronTrainFragment.newInstance(items
                    .get(i));
            fragments.add(fragment);
        } // end for
    }

    private void initTitle() {
        setTitleRes(R.string.study_pron_text);
        setTitleBackClickListener(this);
    }

    private void initViews() {
        initTitle();
        // 初始化菜单
        initMenu();
        // 初始化ViewPager
        initViewPager();
    }

    /**
     * 页面选择事件处理
     * 
     * @param position 页面index从0开始
     */
    private void selectPage(int position) {
        Logger.d("originalIndex", "originalIndex:" + currentPosition + "arg0:"
                + position + "lastPosition:" + lastPosition);
        // With 6 items, a swipe from page 2 to 3 after an earlier selection at 2 passes this test
        // (3 >= 2, 3 < 5, 2 < 3). It scrolls the menu with (2, 2) and then raises currentPosition
        // to 3.
        if (position >= 2 && position < items.size() - 1
                && lastPosition < position) {
            // 向左移动
            menuView.smoothScrollToItem(currentPosition, position - 1);
            currentPosition++;

        } else if (currentPosition > 0 && position < items.size() - 2
                && lastPosition > position) {
            currentPosition--;
            Logger.d("+++=", "向右移动" + currentPosition + ":" + (position + 2));
            menuView.smoothScrollToItem(currentPosition - 1, position + 1);
        } // end if

        // lastPosition takes currentPosition after the adjustment above, not the raw position,
        // before currentPosition is overwritten.
        lastPosition = currentPosition;
        
        // 设置当前选择页
        currentPosition = position;
        menuView.selectItem(position);
        viewPager.setCurrentItem(currentPosition);
        Logger.log(TAG, "currentPosition = " + currentPosition);
    }

    public List<PronTrainItem> loadItems(Context context) {
        // Both array ids are resolved by name, and 0 means a resource is absent, in which case no
        // list is returned.
        int typeResId = ResourceUtils.getArrayId(context, "pron_train_type_array");
        int nameResId = ResourceUtils.getArrayId(context, "pron_train_name_array");
        if (typeResId == 0 || nameResId == 0) {
            return null;
        } // end if

        String[] types = context.getResources().getStringArray(typeResId);
        String[] names = context.getResources().getStringArray(nameResId);

        // Type and name are paired by index, so arrays of different lengths are rejected rather
        // than partly matched.
        if (types.length != names.length) {
            return null;
        } // end if

        List<PronTrainItem> itemList = new ArrayList<PronTrainItem>();
        for (int i = 0; i < types.length; i++) {
            PronTrainItem item = new PronTrainItem();
            item.setWord(types[i]);
            item.setPhonetic(names[i]);
            itemList.add(item);
        } // end for
        return itemList;
    }

    /**
     * 对Pager进行初始化
     */
    public void setupPager() {
        // The adapter and the page listener are created only on the first call. Later calls reuse
        // them and only reset the adapter, the position and the data.
        if (pagerAdapter == null) {
            pagerAdapter = new PronTrainPagerAdapter(getSupportFragmentManager());
            viewPager.setOnPageChangeListener(new PronTrainPageListener());
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    // ///////////////////////////////////////////////////////////
    // 实现回调
    // //////////////////////////////////////////////////////////
    /**
     * 实现触碰菜单项时界面处理
     */
    @Override
    public void onItemSelected(View view, PronTrainItem item, int index) {
        // When the page actually changes, the page listener then calls selectPage, which scrolls
        // and highlights the menu.
        currentPosition = index;
        viewPager.setCurrentItem(index);
    }

    // //////////////////////////////////////////////////////////////////////
    // 处理界面事件
    // //////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View view) {
        // initTitle registers this activity as the back listener, so the title view closes the
        // screen.
        if (view.getId() == R.id.title_view) {
            finish();
        } // end if
    }

    // //////////////////////////////////////////////////////////////////////////////
    // 生命周期方法
    // //////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pron_train);

        initViews();

        setupPager();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vpViewPager1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class PronTrainPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            selectPage(arg0);
        }

    }

    private class PronTrainPagerAdapter extends FragmentStatePagerAdapter {

        public PronTrainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Count and pages come from two separate lists, so items and fragments must stay the
            // same size.
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

}
