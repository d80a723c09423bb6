/*
 * Backs a settings list of cache-clearing choices with labels from a string array resource,
 * showing a check image on the one row whose position equals the host SettingActivity's
 * selectedCacheItem. Rows are built from clear_cache_list_item and reused through a view holder
 * kept in each view's tag, so a change of selection shows once the list redraws its rows.
 */
package welderex.hub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telleto.android.digitize.activity.SettingActivity;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class ClearCacheAdapter extends BaseAdapter {

    private Context context;
    private String[] entries;

    public ClearCacheAdapter(Context context) {
        this.context = context;
        // With external storage, a separate entry list without the sound item is used, so positions
        // differ between the two lists.
        entries = context.getResources().getStringArray(StorageUtil.hasExternalStorage() ?
                R.array.setting_clear_cashe_entry_without_sound : R.array.setting_clear_cashe_entry);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (entries != null) {
            count = entries.length;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end get a fresh placeholder Object instead of an exception.
        if (entries != null && position < entries.length) {
            return entries[position];
        }
        else {
            return new Object();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ClearCacheViewHolder holder = null;

        if (entries != null) {
            if (position < entries.length) {

                // A new row is inflated once and its two child views are cached in the tag, so
                // reused rows skip the lookups.
                if (convertView == null) {
                    holder = new ClearCacheViewHolder();
                    convertView = View.inflate(context, R.layout.clear_cache_list_item, null);

                    holder.textView = (TextView)convertView.findViewById(R.id.clear_cache_list_item_text);
                    holder.checkView = (ImageView)convertView.findViewById(R.id.clear_cache_list_item_check);
                    convertView.setTag(holder);
                    view = convertView;
                }
                else {
                    holder = (ClearCacheViewHolder)convertView.getTag();
                    view = convertView;
                }

                // The context must be a SettingActivity, since the cast runs on every bind. The
                // check state is set in both branches so a reused row never keeps the previous
                // row's mark.
                if (((SettingActivity)context).selectedCacheItem == position) {
                    holder.checkView.setSelected(true);
                }
                else {
                    holder.checkView.setSelected(false);
                }

                holder.textView.setText(entries[position]);
            }
        }

        return view;
    }

    /**
     * Holds a row's label and check views so getView finds them without searching the layout.
     */
    public class ClearCacheViewHolder {
        public TextView textView;
        public ImageView checkView;
    }
}
