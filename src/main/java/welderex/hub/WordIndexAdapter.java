/*
 * Adapts a TermTree's visible entries to a list of index rows, each row showing one IndexItem.
 * getCount and getItem both defer to the tree's visible-item methods, and getView reuses rows
 * through IndexViewHolder before bindItem fills them. bindItem picks a styling routine from the
 * tree's query (ex1, ex2 or yh, compared ignoring case). The three routines apply identical
 * settings, so the query decides only whether styling happens at all.
 */
package welderex.hub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.BaseTextView;

public class WordIndexAdapter extends BaseAdapter {

	private Context 	context;
	private TermTree indexData = null;

	public WordIndexAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replacing the tree triggers a full redraw; passing null empties the list.
	 */
	public void setData(TermTree indexData) {
		this.indexData = indexData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (indexData != null) ? indexData.getVisibleCount() : 0;
	}

	static class IndexViewHolder {
		public RelativeLayout 	layout;
		public BaseTextView		textView;
		public ImageView  		arrowView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexViewHolder holder;
		if (convertView==null) {
			convertView = View.inflate(this.context, R.layout.word_index_item, null);
			holder = new IndexViewHolder();
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.index_text_layout);
			holder.textView = (BaseTextView)convertView.findViewById(R.id.index_text);
			holder.arrowView = (ImageView)convertView.findViewById(R.id.index_vertical_arrow);
			convertView.setTag(holder);
		}
		else {
			holder = (IndexViewHolder)convertView.getTag();
		}

		IndexItem item = (IndexItem)getItem(position);
		bindItem(item, holder);
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Needs a tree set through setData; without one, getCount returns 0, so the list asks for
		// no rows.
		return indexData.getVisibleItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Hides the arrow, sets the default background and marks the row selected exactly when the
	 * item is highlighted. The label becomes the string resource named by the key's last segment;
	 * for example, wordindex8_f_a looks up a.
	 */
	private void bindStyleEx1(IndexItem item, IndexViewHolder holder) {
		holder.arrowView.setVisibility(View.GONE);
		holder.layout.setBackgroundResource(R.drawable.word_index_default_style);
		holder.layout.setSelected(item.isHighlighted());

		holder.textView.setText(ResourceUtils.getStringByName(context, item.getLastSegment()));
		holder.textView.setTypeface(DigitizeApplication.getInstance().getTextTypeface());
		// Text color is set in both branches, so a recycled row never keeps the previous row's
		// color.
		if (item.isHighlighted()) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.base_white));
		}
		else {
			holder.textView.setTextColor(context.getResources().getColor(R.color.text_font_444444));
		}
	}

	private void bindStyleEx2(IndexItem item, IndexViewHolder holder) {
		holder.arrowView.setVisibility(View.GONE);
		holder.layout.setBackgroundResource(R.drawable.word_index_default_style);
		holder.layout.setSelected(item.isHighlighted());

		holder.textView.setText(ResourceUtils.getStringByName(context, item.getLastSegment()));
		holder.textView.setTypeface(DigitizeApplication.getInstance().getTextTypeface());
		if (item.isHighlighted()) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.base_white));
		}
		else {
			holder.textView.setTextColor(context.getResources().getColor(R.color.text_font_444444));
		}
	}

	private void bindStyleYh(IndexItem item, IndexViewHolder holder) {
		holder.arrowView.setVisibility(View.GONE);
		holder.layout.setBackgroundResource(R.drawable.word_index_default_style);
		holder.layout.setSelected(item.isHighlighted());

		holder.textView.setText(ResourceUtils.getStringByName(context, item.getLastSegment()));
		holder.textView.setTypeface(DigitizeApplication.getInstance().getTextTypeface());
		if (item.isHighlighted()) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.base_white));
		}
		else {
			holder.textView.setTextColor(context.getResources().getColor(R.color.text_font_444444));
		}
	}



	private void bindItem(IndexItem item, IndexViewHolder holder) {
		// The style routine overwrites this uppercase segment whenever the query matches; segment
		// f shows as F only when the query is none of the three.
		holder.textView.setText(item.getLastSegment().toUpperCase());
		if ("ex1".equalsIgnoreCase(indexData.getQuery())) {
			bindStyleEx1(item, holder);
		}
		else if ("ex2".equalsIgnoreCase(indexData.getQuery())) {
			bindStyleEx2(item, holder);
		}
		else if ("yh".equalsIgnoreCase(indexData.getQuery())) {
			bindStyleYh(item, holder);
		}
	}
}
