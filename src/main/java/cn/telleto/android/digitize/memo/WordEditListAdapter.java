/*
 * Backs an editable list of memo items, each row holding a checkbox, the word rendered from HTML,
 * and a formatted update time. Each checkbox is tagged with its row position and given the
 * listener passed to the constructor, so that listener can tell from the clicked view which item
 * it belongs to. Checked state is read from each MemoItem on every bind, and setMemoItemList
 * replaces the list and refreshes the view.
 */
package cn.telleto.android.digitize.memo;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.tools.DigitizeTool;
import cn.telleto.android.digitize.view.BaseTextView;

import welderex.hub.DateFormatter;

import java.util.List;

/**
 * 备忘录编辑界面Adapter
 */
public class WordEditListAdapter extends BaseAdapter {

	private List<MemoItem> memoItemList;
	private Context context;
	private View.OnClickListener  btnClickListener;
	public WordEditListAdapter(Context context,View.OnClickListener  btnClickListener) {
		super();
		this.context=context;
		this.btnClickListener=btnClickListener;
		memoItemList=null;
	}
	@Override
	public int getCount() {
		return memoItemList!=null ? memoItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if(memoItemList!=null&&position<memoItemList.size()){
			return memoItemList.get(position);
		}
		// Unlike getCount, out-of-range positions give null here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(memoItemList!=null&&position<memoItemList.size()){
			WordEditHolder holder = null;
			// convertView is reused only if its ID is wordEditItem, so a view of any other layout
			// is inflated again rather than having its tag cast to WordEditHolder.
			if (convertView==null||convertView.getId() != R.id.wordEditItem) {
				convertView = View.inflate(context, R.layout.edit_worditem,null);
				holder = new WordEditHolder();
				holder.wordDelte = (CheckBox) convertView.findViewById(R.id.wordDelte);
				holder.memoKeyView = (BaseTextView) convertView.findViewById(R.id.memoKeyView);
				holder.memoPronView = (TextView) convertView.findViewById(R.id.memoPronView);
				holder.memoAddtimeView = (TextView) convertView.findViewById(R.id.memoAddtimeView);
				
				convertView.setTag(holder);
			} else {
				holder= (WordEditHolder) convertView.getTag();
			}
			MemoItem memoItem= memoItemList.get(position);
			
			// The checked state comes from the item, so a recycled row does not keep the previous
			// row's check.
			holder.wordDelte.setChecked(memoItem.getChecked());
			// The tag is refreshed on each bind because rows are recycled, and a stale position
			// would point the listener at the wrong item.
			holder.wordDelte.setTag(position);
			holder.wordDelte.setOnClickListener(btnClickListener);
			
			holder.memoKeyView.setText(Html
					.fromHtml(DigitizeTool.handlerTag(memoItem.getWord())));
			holder.memoAddtimeView.setText(DateFormatter.formatTime(memoItem.getUpdateTime(), context));
		}
		return convertView;
	}	
	

	public List<MemoItem> getMemoItemList() {
		return memoItemList;
	}
	public void setMemoItemList(List<MemoItem> memoItemList) {
		this.memoItemList = memoItemList;
		notifyDataSetChanged();
	}
	public class WordEditHolder {
		public CheckBox wordDelte;
		public BaseTextView memoKeyView;
		public TextView memoPronView;
		public TextView memoAddtimeView;
	}
}
