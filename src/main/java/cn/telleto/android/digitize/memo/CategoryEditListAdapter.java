/*
 * Binds a list of MemoCategory items to editable rows, each with a delete checkbox, a rename
 * control, the name and a word count. The list arrives later through setCategoryList; until then,
 * or when it is set to null, the adapter reports no rows. Click handling belongs to the listener
 * passed to the constructor.
 */
package cn.telleto.android.digitize.memo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import java.util.List;

public class CategoryEditListAdapter extends BaseAdapter{
	private List<MemoCategory> categoryList;
	private Context context;
	private View.OnClickListener btnClickListener;
	public CategoryEditListAdapter(Context context,View.OnClickListener btnClickListener) {
		this.context = context;
		this.btnClickListener = btnClickListener;
		this.categoryList = null;
	}
	@Override
	public int getCount() {
		if(categoryList != null){
			return categoryList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int arg0) {
		if(categoryList != null && arg0<categoryList.size()){
			return categoryList.get(arg0);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(categoryList != null && position<categoryList.size()){
			MemoCategory category = categoryList.get(position);
			CategoryEditHolder holder;
			// Row views are inflated once and cached in a holder on the view's tag; recycled rows
			// reuse that holder.
			if(convertView == null ){
				convertView = View.inflate(context, R.layout.category_edit_item, null);
				holder = new CategoryEditHolder();
				holder.categoryDelete =(CheckBox)convertView.findViewById(R.id.categoryDelte);
				holder.renameCategory =(TextView)convertView.findViewById(R.id.renameCategroy);
				holder.categoryNameTV = (TextView)convertView.findViewById(R.id.categoryNameTV);
				holder.categoryNumTV = (TextView)convertView.findViewById(R.id.categoryNumTV);
				convertView.setTag(holder);
			}else{
				holder = (CategoryEditHolder)convertView.getTag();
			}
			// Checked state is rebound on every call, because a recycled row still shows its
			// previous item's state.
			holder.categoryDelete.setChecked(category.getChecked());
			
			// Both controls carry the row position as their tag and share one listener, which can
			// find the row through getTag.
			holder.categoryDelete.setTag(position);
			holder.categoryDelete.setOnClickListener(btnClickListener);

			holder.renameCategory.setTag(position);
			holder.renameCategory.setOnClickListener(btnClickListener);
			
			holder.categoryNameTV.setText(category.getCategoryName());
			holder.categoryNumTV.setText(context.getString(R.string.word_num_before)+category.getWordCount());
		}
		return convertView;
	}
	
	/**
	 * Keeps the given list itself rather than a copy, so later changes to it show after the next
	 * notifyDataSetChanged.
	 */
	public void setCategoryList(List<MemoCategory> categoryList){
		this.categoryList = categoryList;
		this.notifyDataSetChanged();
	}
	
	public List<MemoCategory> getCategoryList(){
		return categoryList;
	}
	
	public static class CategoryEditHolder{
		public CheckBox categoryDelete;
		public TextView renameCategory;
		public TextView categoryNameTV;
		public TextView categoryNumTV;
	}
}
