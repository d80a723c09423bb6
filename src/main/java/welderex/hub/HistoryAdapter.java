/*
 * Feeds a list view with history entries, where an optional header entry marked as first shows a
 * delete-all button instead of word content. setItems stores the caller's list and adds that
 * header when the list holds ten or more entries, while prependItem pushes new entries to the top.
 * getView inflates or reuses a row, caches its child views in a HistoryViewHolder, then switches
 * between the header and content layouts. Clicks on both delete controls go to the one listener
 * given at construction, which can read the entry's uwid from the delete icon's tag.
 */
package welderex.hub;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.HistoryItem;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.tools.DigitizeTool;
import cn.telleto.android.digitize.view.BaseTextView;
import cn.telleto.android.digitize.view.SymbolTextView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private Context 	context;
	private List<HistoryItem> items;
	/** 用于处理删除全部和删除单项的点击事件  */
	private View.OnClickListener clickListener;

	public HistoryAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		clickListener = listener;
		items = null;
	}
	
	/**
	 * Creates the list on first use but does not call notifyDataSetChanged, so the caller must
	 * refresh the view after prepending.
	 */
	public void prependItem(HistoryItem item) {
		if (items == null) 
			items = new ArrayList<HistoryItem>();
		items.add(0, item);
	}
	
	/**
	 * The header is inserted into the passed list itself, so the caller's list grows too: ten
	 * entries become eleven, with the header at index 0.
	 */
	public void setItems(List<HistoryItem> items) {
		// 条目较多时在首行插入"删除全部"项
		if (items != null && items.size() >= 10) {
			HistoryItem firstItem = new HistoryItem();
			firstItem.setFirst(true);
			items.add(0, firstItem);
		}

		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing for positions at or past the end.
		if (null != items && position < items.size()) {
			return items.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null != items && position < items.size()) {
			HistoryViewHolder holder = null;
			// A recycled view is reused only if it is the inflated row root with id historyitem;
			// any other view is replaced by a fresh inflate and holder.
			if ((convertView == null) ||
					(convertView.getId() != R.id.historyitem)) {
				holder = new HistoryViewHolder();
				convertView = View.inflate(context, R.layout.historyitem, null);
				holder.firstChild = convertView.findViewById(R.id.historyChild1);
				holder.deleteAllButton = (TextView)convertView.findViewById(R.id.deleteAllBtn);
				holder.deleteAllButton.setOnClickListener(clickListener);
				holder.secondChild = convertView.findViewById(R.id.historyChild2);
				holder.deleteSingleIcon = (ImageView)convertView.findViewById(R.id.deleteSingleIV);
				holder.deleteSingleIcon.setOnClickListener(clickListener);
				holder.wordText = (BaseTextView)convertView.findViewById(R.id.historyWordTV);
				holder.wordText.setTypeface(DigitizeApplication.getInstance().getWordTypeface());
				holder.paraphraseText = (BaseTextView)convertView.findViewById(R.id.historyParaphraseTV);

				holder.paraphraseText.setTypeface(DigitizeApplication.getInstance().getTextTypeface());
				holder.symbolText = (SymbolTextView)convertView.findViewById(R.id.historySymbolTV);

				convertView.setTag(holder);
			} else {
				holder = (HistoryViewHolder) convertView.getTag();
			}

			HistoryItem item = items.get(position);
			// Header rows keep whatever word texts the recycled row had, since only visibility
			// changes here.
			if (item.isFirst()) {
				holder.firstChild.setVisibility(View.VISIBLE);
				holder.secondChild.setVisibility(View.GONE);
			} else {
				holder.firstChild.setVisibility(View.GONE);
				holder.secondChild.setVisibility(View.VISIBLE);
				holder.wordText.setText(Html.fromHtml(DigitizeTool.handlerTag(item.getWord())));
				holder.paraphraseText.setText(Html.fromHtml(DigitizeTool.handlerTag(item.getDefine())));
				holder.symbolText.setVisibility(View.GONE);
				holder.symbolText.setText(item.getSymbol());
				// Lets the shared click listener tell which entry's delete icon was pressed.
				holder.deleteSingleIcon.setTag(item.getUwid());
			} 				
		}
		
		// For positions outside the list, the incoming view is returned untouched, possibly null.
		return convertView;
	}
	
	public List<HistoryItem> getItems() {
		return items;
	}
	
	// 缓存子控件，避免重复调用findViewById
	public class HistoryViewHolder {
		/** "删除所有"按钮及其父容器  */
		public View    			firstChild;
		/** 删除全部按钮  */
		public TextView 		deleteAllButton;
		/** 单项内容及其父容器  */
		public View    			secondChild;
		public ImageView 		deleteSingleIcon;
		public BaseTextView 	wordText;
		public BaseTextView  	paraphraseText;
		public SymbolTextView  	symbolText;
	}
}
