/*
 * Adapter that turns a list of category strings into list rows. Each row shows the text
 * LessonIndex.getIndexText gives for its category, and shows an icon only when that category
 * equals the selected one, ignoring case. setCategories and setSelectedCategory only store values,
 * which getView reads again for each row, so callers must refresh the list view themselves after
 * calling them.
 */
package welderex.hub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import java.util.List;

public class CategoryListAdapter2 extends BaseAdapter {

    /**
     * Stays null until setCategories is called; getCount and getItem treat null as an empty list.
     */
    private List<String> categories = null;
    private Context context;

    private String selectedCategory;

    public CategoryListAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return null != categories ? categories.size() : 0;    }

    @Override
    public Object getItem(int position) {
        return null != categories ? categories.get(position) :  null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated only when there is no recycled view, and the holder kept in the tag
        // saves repeated findViewById lookups.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_index_category, null);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.indexCategoryTextView);
            holder.icon = convertView.findViewById(R.id.indexCategoryImageView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String category = (String) getItem(position);
        holder.label.setText(LessonIndex.getIndexText(category));

        // Both branches set visibility because a recycled row may still show the icon from its
        // last category. A null selection never matches, and "Weld" matches a selected "weld".
        if (!CommonUtils.isEmptyString(category) && category.equalsIgnoreCase(selectedCategory))
            holder.icon.setVisibility(View.VISIBLE);
        else holder.icon.setVisibility(View.GONE);

        return convertView;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setSelectedCategory(String category) {
        this.selectedCategory = category;
    }

    class ViewHolder {
        private TextView label;
        public ImageView icon;
    }
}
