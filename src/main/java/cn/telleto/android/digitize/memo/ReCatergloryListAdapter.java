/*
 * Backs a list of memo categories in which each row shows the category name, a selection marker,
 * and an optional tip view. The marker is highlighted when the row's category ID matches the
 * default category ID stored in AppSettings. setCategoryList moves the default category to the
 * front of the incoming list, or makes the first category the new default when none matches. It
 * then loads the tip map, but only if uwid and uid are both non-empty, so setUwid and setUid must
 * be called before it. setShowTip decides whether getView uses that map.
 */
package cn.telleto.android.digitize.memo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.FontTextView;

import welderex.hub.StringUtils;
import welderex.hub.FileUtil;
import welderex.hub.AppSettings;

import java.util.HashMap;
import java.util.List;

/**
 * 备忘本类别适配器
 * 
 */
public class ReCatergloryListAdapter extends BaseAdapter {

	private Context context;
	private List<MemoCategory> categoryList;
	private String uwid;
	private boolean showTip;
	/**
	 * Keyed by category ID. A non-null value for a row's category makes getView show existTV. It
	 * stays null until setCategoryList loads it.
	 */
	private HashMap<Integer, String> map=null;
	private String uid = null;
	public class Holder {
		public TextView name;
		public TextView existTV;
		public FontTextView select;
	}

	public ReCatergloryListAdapter(Context context) {
		super();
		this.context = context;
		categoryList = null;
		uwid = null;
		showTip = false;
	}

	@Override
	public int getCount() {
		return categoryList != null ? categoryList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (categoryList != null && position < categoryList.size()) {
			return categoryList.get(position);
		}
		// With no list or an out-of-range position, a new placeholder Object is returned rather
		// than null.
		return new Object();
	}

	/**
	 * Returns the category whose ID equals the stored default ID, or the first entry if none
	 * matches. Returns null when the list is null or empty.
	 */
	public MemoCategory getSelectCategory() {
		if (categoryList != null && categoryList.size() > 0) {
			int categoryId = AppSettings.getInstance().getDefaultCategoryId();
			for (int i = 0; i < categoryList.size(); i++) {
				MemoCategory category = categoryList.get(i);
				if (categoryId == category.getCategoryID()) {
					return category;
				}
			}
			return categoryList.get(0);
		} else {
			return null;
		}
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// For an out-of-range position, convertView is returned untouched and may still be null.
		if (categoryList != null && position < categoryList.size()) {
			Holder holder = null;
			MemoCategory category = categoryList.get(position);
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.recaterglory_list_item, null);
				holder = new Holder();

				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.existTV = (TextView) convertView
						.findViewById(R.id.existTV);
				holder.select = (FontTextView) convertView
						.findViewById(R.id.select);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (AppSettings.getInstance().getDefaultCategoryId() == category
					.getCategoryID()) {
				holder.select.setSelected(true);
				holder.select.setFontColor(context.getResources()
						.getColor(R.color.main_half_color));
			} else {
				holder.select.setSelected(false);
				holder.select.setFontColor(context.getResources()
						.getColor(R.color.text_font_c8c8c8));
			}
			holder.name.setText(category.getCategoryName());
			// Reset on every bind because a recycled row may still be VISIBLE from the category it
			// showed before.
			holder.existTV.setVisibility(View.GONE);
			if (showTip&&map!=null) {
				if(map.get(category.getCategoryID())!=null){
					holder.existTV.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	public String getUwid() {
		return uwid;
	}

	public void setUwid(String uwid) {
		this.uwid = uwid;
	}

	public void setShowTip(boolean showTip) {
		this.showTip = showTip;
	}

	public List<MemoCategory> getCategoryList() {
		return categoryList;
	}

	/**
	 * Changes the caller's list in place. With default ID 5 and IDs [2, 5, 7], the list becomes
	 * [5, 2, 7]. With default ID 9, the order stays and the default becomes 2. The break stops
	 * after the first match.
	 */
	public void setCategoryList(List<MemoCategory> categoryList) {
		if (categoryList != null && categoryList.size() > 0) {
			int categoryId = AppSettings.getInstance().getDefaultCategoryId();
			boolean mark = false;
			for (int i = 0; i < categoryList.size(); i++) {
				MemoCategory category = categoryList.get(i);
				if (categoryId == category.getCategoryID()) {
					mark = true;
					categoryList.remove(i);
					categoryList.add(0, category);
					break;
				}
			}
			if (!mark) {
				AppSettings.getInstance().setDefaultCategoryId(categoryList.get(0).getCategoryID());
			}
			if(!StringUtils.isEmpty(uwid)&&!StringUtils.isEmpty(uid))
				map = FileUtil.getWordCategoryMap(uwid,uid);
				
		}
		this.categoryList = categoryList;
		this.notifyDataSetChanged();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
