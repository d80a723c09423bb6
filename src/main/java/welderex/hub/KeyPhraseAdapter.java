/*
 * Feeds a list of word entries to an Android list view, showing each entry's word and intro as
 * HTML after passing them through DigitizeTool.handlerTag. setPhrases replaces the whole list and
 * notifies the view to redraw. A null list yields zero rows. Each row is built fresh; the word is
 * recolored when the entry is highlighted, and an arrow is shown when setShowArrow(true) was
 * called first.
 */
package welderex.hub;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.tools.DigitizeTool;
import cn.telleto.android.digitize.view.BaseTextView;

import java.util.List;

/**
 * 例词列表
 * 
 */
public class KeyPhraseAdapter extends BaseAdapter {

	/** 当前页面引用的context */
	private Context context;
	/** 例词资源 */
	private List<KeyPhrase> phrases;
	/** 是否使用右边意图箭头 */
	private boolean showArrow = false;

	/**
	 * 创建适配器
	 */
	public KeyPhraseAdapter(Context context) {
		this.context = context;
		// Starts empty, so getCount reports 0 until setPhrases supplies a list.
		phrases = null;
	}

	/**
	 * 传入待表述的关键词list
	 */
	public void setPhrases(List<KeyPhrase> phrases) {
		this.phrases = phrases;
		notifyDataSetChanged();
	}

	/**
	 * 返回当前关键词list
	 */
	public List<KeyPhrase> getPhrases() {
		return phrases;
	}

	@Override
	public int getCount() {
		if (phrases != null)
			return phrases.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// A position past the end of the list gives null instead of throwing.
		if (phrases != null && position < phrases.size())
			return phrases.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View chasinked = convertView;

		// A new row is inflated on every call and convertView is not reused, so nothing from an
		// earlier row carries over. When the list is null or the position is out of range,
		// convertView is returned as it came in.
		if (phrases != null && position < phrases.size()) {
			PhraseViewHolder holder = new PhraseViewHolder();
			chasinked = View.inflate(context, R.layout.view_key_phrase_single, null);
			holder.wordText = (BaseTextView) chasinked.findViewById(R.id.text_word);
			holder.introText = (BaseTextView) chasinked.findViewById(R.id.text_intro);
			holder.arrowIcon = (ImageView) chasinked.findViewById(R.id.key_phrase_right_arrow);
			chasinked.setTag(holder);
			holder.wordText.setText(Html.fromHtml(DigitizeTool.handlerTag(phrases.get(position).word)));
			if (phrases.get(position).highlighted)
				holder.wordText.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.introText.setText(Html.fromHtml(DigitizeTool.handlerTag(phrases.get(position).intro)));
			// The arrow is only ever made visible here; with showArrow false it keeps whatever
			// visibility the layout gives it.
			if (showArrow)
				holder.arrowIcon.setVisibility(ImageView.VISIBLE);
		}
		return chasinked;
	}

	/**
	 * 控制 字 右侧箭头的显示，默认不显示
	 * 
	 * @param show
	 *            true 显示   false 不显示
	 */
	public void setShowArrow(boolean show) {
		// Does not notify the list, so the change shows only on rows built after this call.
		this.showArrow = show;
	}

	public class PhraseViewHolder {
		public BaseTextView wordText;
		public BaseTextView introText;
		public ImageView arrowIcon;
	}

	public static class KeyPhrase {
		public String word;
		public String intro;
		public String tagText;
		public boolean highlighted;// 需要高亮的字
	}

}
