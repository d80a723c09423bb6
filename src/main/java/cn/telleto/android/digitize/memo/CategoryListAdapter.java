/*
 * Binds a list of MemoCategory items to category rows, plus one extra row at the end for a cloud
 * word book. setCategoryLsit appends that final entry and copies the auth code from the first
 * category into it. getView renders the last position apart from the rest. It shows the last
 * section, wires the add button to the listener, and picks which tip lines appear from the app
 * mode and the auth code. Every other row shows only the first section.
 */
package cn.telleto.android.digitize.memo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.framework.api.WelderexAppEnvApi;

import welderex.hub.FileUtil;
import welderex.hub.ResourceUtils;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter{
	private List<MemoCategory> memoCategoryLsit;
	private Context context;
	private View.OnClickListener btnClickListener;
	public CategoryListAdapter(Context context, View.OnClickListener btnClickListener) {
		this.context = context;
		this.btnClickListener = btnClickListener;
		this.memoCategoryLsit = null;
	}
	@Override
	public int getCount() {
		if(memoCategoryLsit != null){
			return memoCategoryLsit.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int arg0) {
		if(memoCategoryLsit != null && arg0<memoCategoryLsit.size()){
			return memoCategoryLsit.get(arg0);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(memoCategoryLsit != null && position<memoCategoryLsit.size()){
			MemoCategory category = memoCategoryLsit.get(position);
			CategoryItemHolder holder;
			// A recycled view is reused only if its id is the category item root; otherwise a new
			// row is inflated and its views are cached in a holder.
			if(convertView == null || convertView.getId() != R.id.categoryItem){
				convertView = View.inflate(context, R.layout.categoryitem, null);
				holder = new CategoryItemHolder();
				holder.firstView = convertView.findViewById(R.id.categoryItemFirstView);
				holder.leftImage = (CategoryImageView)convertView.findViewById(R.id.categoryItemLeftIV);
				holder.rightText = (TextView)convertView.findViewById(R.id.categoryItemRightTV);
				holder.nameText = (TextView)convertView.findViewById(R.id.categoryNameTV);
				holder.numText = (TextView)convertView.findViewById(R.id.categoryNumTV);
				holder.lastView = convertView.findViewById(R.id.categoryItemLastView);
				holder.addScbButton = convertView.findViewById(R.id.addScbBtn02);
				// The add button's color is looked up by resource name once, at inflation.
				holder.addScbButton.setBackgroundColor(DigitizeApplication.getInstance().getResources().getColor(
						ResourceUtils.getColorId("main_color")));
				holder.tip1 = (TextView)convertView.findViewById(R.id.categoryItemTip1);
				holder.tip12 = (TextView)convertView.findViewById(R.id.categoryItemTip12);
				holder.tip2 = (TextView)convertView.findViewById(R.id.categoryItemTip2);
				holder.tip3 = (TextView)convertView.findViewById(R.id.categoryItemTip3);
				convertView.setTag(holder);
			}else{
				holder = (CategoryItemHolder)convertView.getTag();
			}

			// New-word badge: hidden at 0, the digit for 1 to 9, and "n" above 9; for example 4
			// shows "4" and 12 shows "n".
			if(category.getAddCount()>0){
				holder.rightText.setVisibility(View.VISIBLE);
				if(category.getAddCount()>9){
					holder.rightText.setText("n");
				}else{
					holder.rightText.setText(""+category.getAddCount());
				}
			}else{
				holder.rightText.setVisibility(View.GONE);
			}
			holder.nameText.setText(category.getCategoryName());
			holder.numText.setText(context.getString(R.string.word_num_before)+category.getWordCount());
			// Each branch sets both firstView and lastView, because a recycled row may have been
			// either kind.
			if(position == memoCategoryLsit.size()-1){//云生词本 部分
				holder.addScbButton.setOnClickListener(btnClickListener);
				if(WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()){
					//在纯净版生词本界面隐藏所有提示信息
					holder.tip1.setVisibility(View.GONE);
					holder.tip12.setVisibility(View.GONE);
					holder.tip2.setVisibility(View.GONE);
					holder.tip3.setVisibility(View.GONE);
				} else {
					// An auth code other than "0" shows tip3, and shows tip1 with the sync time
					// when one is stored; "0" shows only tip2.
					holder.tip12.setVisibility(View.VISIBLE);
					if(!"0".equals(category.getAuth())){
						String stime = FileUtil.getSyncTime(category.getAuth());
						if(stime != null && stime.length()>0){
							holder.tip1.setText(context.getString(R.string.synctime)+stime);
							holder.tip1.setVisibility(View.VISIBLE);
						}else{
							holder.tip1.setVisibility(View.GONE);
						}
						holder.tip2.setVisibility(View.GONE);
						holder.tip3.setVisibility(View.VISIBLE);
					}else{
						holder.tip1.setVisibility(View.GONE);
						holder.tip2.setVisibility(View.VISIBLE);
						holder.tip3.setVisibility(View.GONE);
					}
				}
				holder.lastView.setVisibility(View.VISIBLE);
				holder.firstView.setVisibility(View.GONE);
			}else{
				holder.firstView.setVisibility(View.VISIBLE);
				holder.lastView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Modifies the list passed in: a non-empty list gets one new MemoCategory appended, so each
	 * call adds another trailing row. A null list shows zero rows, and an empty one gets no extra
	 * entry.
	 */
	public void setCategoryLsit(List<MemoCategory> categoryLsit){
		if(categoryLsit != null && categoryLsit.size()>0){// 如果生词本存在，就创建云生词本，并给authCode赋值
			MemoCategory cate = new MemoCategory();
			cate.setAuth(categoryLsit.get(0).getAuth());
			categoryLsit.add(cate);
		}
		this.memoCategoryLsit = categoryLsit;
		this.notifyDataSetChanged();
	}
	public List<MemoCategory> getCategoryLsit(){
		return this.memoCategoryLsit;
	}
	
	/**
	 * Caches one row's views on the row's tag.
	 */
	class CategoryItemHolder{
		public View firstView;
		public CategoryImageView leftImage;
		public TextView rightText;
		public TextView nameText;
		public TextView numText;
		public View lastView;
		public View addScbButton;
		public TextView tip1;
		public TextView tip12;
		public TextView tip2;
		public TextView tip3;
	}
}
