/*
 * List adapter for suggestions that builds each row in code: the word with the matched keyword in
 * bold, and a one-line definition below it. The rows are reused through a ViewHolder stored as the
 * view tag. setKeyword only stores the keyword and does not refresh the list, so a new keyword
 * shows in the rows only after the next refresh, such as the one that setItems triggers.
 */
package welderex.hub;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telleto.android.digitize.tools.DigitizeTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 联想词列表：词头（搜索词部分加粗）和释义
 */
public class SuggestionAdapter extends BaseAdapter {
	private final Context context;
	private List<SuggestionItem> items = new ArrayList<SuggestionItem>();
	private String keyword = null;

	public SuggestionAdapter(Context context) {
		this.context = context;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setItems(List<SuggestionItem> items) {
		// Null becomes an empty list, so getCount and getView never see a null list.
		this.items = items != null ? items : new ArrayList<SuggestionItem>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SuggestionItem getItem(int position) {
		// An out-of-range position returns null instead of throwing.
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		TextView wordText;
		TextView defineText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// Converts 12 dp to pixels: at density 2.0 this gives 24 px of padding at the sides
			// and 12 px at the top and bottom.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			layout.setPadding(padding, padding / 2, padding, padding / 2);
			holder = new ViewHolder();
			holder.wordText = new TextView(context);
			holder.wordText.setTextSize(17);
			holder.defineText = new TextView(context);
			holder.defineText.setSingleLine(true);
			holder.defineText.setEllipsize(TextUtils.TruncateAt.END);
			layout.addView(holder.wordText);
			layout.addView(holder.defineText);
			layout.setTag(holder);
			convertView = layout;
		} else {
			// A reused row already carries the holder that was set as its tag when the row was
			// created.
			holder = (ViewHolder) convertView.getTag();
		}
		SuggestionItem item = items.get(position);
		holder.wordText.setText(Html.fromHtml(highlight(StringUtils2.nullToEmpty(item.getWord()))));
		String define = item.getMainDefine();
		holder.defineText.setText(StringUtils2.isEmpty(define) ? "" : Html.fromHtml(DigitizeTool.handlerTag(define)));
		// Visibility is set on every bind because rows are reused; a row that had a definition
		// must be hidden again when the new item has none.
		holder.defineText.setVisibility(StringUtils2.isEmpty(define) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private String highlight(String word) {
		// The match ignores case, and each piece is escaped on its own, so markup inside the word
		// shows as text. For "Apple" with keyword "pp", the index is 1, giving "A<b>pp</b>le".
		String text = TextUtils.htmlEncode(word);
		if (StringUtils2.isEmpty(keyword)) return text;
		int index = word.toLowerCase().indexOf(keyword.toLowerCase());
		if (index == -1) return text;
		return TextUtils.htmlEncode(word.substring(0, index)) + "<b>"
				+ TextUtils.htmlEncode(word.substring(index, index + keyword.length())) + "</b>"
				+ TextUtils.htmlEncode(word.substring(index + keyword.length()));
	}
}
