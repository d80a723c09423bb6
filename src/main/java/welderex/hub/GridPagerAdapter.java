/*
 * Supplies a ViewPager with exactly two pages, each a newly built three-column GridView backed by
 * one of the caller's list adapters. Callers hand in the adapters and an item click listener. Both
 * setters call notifyDataSetChanged, which also refreshes every inner adapter. Because
 * getItemPosition reports every page as gone, the pager then rebuilds the grids, so the new
 * adapters and listener take effect.
 */
package welderex.hub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.log.api.WelderexLogApi;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
    Activity activity;
    /**
     * Page titles. getPageTitle wraps the position with modulo, so any index maps to one of these
     * two entries.
     */
    private static final String[] titles = {"核心词汇", "其他"};
    AdapterView.OnItemClickListener itemClickListener = null;
    List<BaseAdapter> adapters = null;

    public GridPagerAdapter(Activity activity) {
        this.activity = activity;

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        notifyDataSetChanged();
    }

    public void setAdapters(List<BaseAdapter> adapterList) {
        adapters = adapterList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position % titles.length];
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        GridView gv = new GridView(activity);
        gv.setTag(position);
        gv.setSelector(R.color.base_transparent);
        gv.setScrollBarSize(0);
        gv.setNumColumns(3);
        gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        //load data to be displayed
        if (!StringUtils2.isEmpty(adapters) && adapters.size() > 1) {
            // Position 0 or 1 indexes straight into the list, so adapters are attached only when
            // at least two are present. Otherwise the grid stays empty, and a failing lookup or
            // setAdapter is logged instead of thrown.
            try {
                gv.setAdapter(adapters.get(position));
            } catch (Exception e) {
                WelderexLogApi.INSTANCE.exception("MainGridPagerAdapter", e);
            }
        }
        if (itemClickListener != null) {
            gv.setOnItemClickListener(itemClickListener);
        }
        // The grid itself is returned as the page key. That is why isViewFromObject compares by
        // identity and destroyItem can cast the key back to a View.
        view.addView(gv, 0);
        return gv;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (adapters == null) {
            return;
        }
        for (BaseAdapter adapter : adapters)
            adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and reinstantiate all pages on each
        // notifyDataSetChanged, which is how changed adapters and listeners reach grids that
        // already exist.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
