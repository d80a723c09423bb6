/*
 * Binds ReadyPlanModel entries to word_ready_plan_item rows. Each MemoItem shows either as a
 * header with its text or as a word row with an HTML-formatted word, a sound icon and a
 * familiarity icon. Rows are recycled through a ViewHolder kept as the view tag, so every bind
 * sets visibility, listener, color and background again. Familiarity levels come from the map
 * taken from the data source in setData.
 */
package welderex.hub;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.inside.InsideData;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.tools.DigitizeTool;
import cn.telleto.android.digitize.view.BaseTextView;
import cn.telleto.android.digitize.view.FontImageView;

import java.util.Map;

public class MemoAdapter extends BaseAdapter {

	private Context context;
	private View.OnClickListener clickListener;
	private ReadyPlanModel dataSource=null;
    private Map<String, Integer> familiarMap=null; //	<单词id,熟悉度>

	public MemoAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		this.clickListener = listener;
	}
	

	/**
	 * 设置数据适配器
	 * @param dataSource 数据源
	 */
	public void setData(ReadyPlanModel dataSource){
        this.dataSource = dataSource;
        // dataSource must not be null here, because its familiar map is read right away.
        this.familiarMap = dataSource.getFamiliarMap();
        notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataSource!=null?dataSource.getCount():0;
	}

	@Override
	public Object getItem(int position) {
		return dataSource!=null?dataSource.getItem(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.word_ready_plan_item, null);
			holder = new ViewHolder();
			holder.headerView = convertView.findViewById(R.id.word_plan_item_head);
			holder.headerText = (TextView) convertView.findViewById(R.id.word_plan_head_text);
			holder.bodyView = convertView.findViewById(R.id.word_plan_item_body);
			holder.soundImage = (FontImageView) convertView.findViewById(R.id.sound_image);
			holder.wordText = (BaseTextView) convertView.findViewById(R.id.text_word);
			holder.levelImage = (ImageView) convertView.findViewById(R.id.img_level);
            holder.familiarImage = (ImageView) convertView.findViewById(R.id.text_familiar);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The cast means the data source must return only MemoItem objects.
		MemoItem item=(MemoItem) getItem(position);
		InsideData insideData=item.getInsideData();
		if (item.isHeader()) {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.bodyView.setVisibility(View.GONE);
			holder.headerText.setText(item.getHeadContent());
		} else {
			holder.headerView.setVisibility(View.GONE);
			holder.bodyView.setVisibility(View.VISIBLE);
			holder.wordText.setText(Html.fromHtml(DigitizeTool.handlerTag(item.getWord())));
			// Without insideData or a default scode, the icon is greyed and its listener removed,
			// so a recycled row cannot play the previous word's sound. Otherwise the word id and
			// URL are attached for clickListener to use.
			if (insideData == null ||StringUtils2.isEmpty(insideData.getDefaultScode())) {
				holder.soundImage.setIconText(context.getString(R.string.voice_background));
				holder.soundImage.setOnClickListener(null);
				holder.soundImage.setIconColor(context.getResources().getColor(R.color.text_font_c8c8c8));
				holder.soundImage.setVisibility(View.VISIBLE);
			}else {
				holder.soundImage.setVisibility(View.VISIBLE);
				holder.soundImage.setIconText(context.getString(R.string.voice_background));
				holder.soundImage.setIconColor(context.getResources().getColor(R.color.main_half_color));
				holder.soundImage.setWordId(item.getWid());
				holder.soundImage.setSoundUrl(insideData.getDefaultUrl());
				holder.soundImage.setOnClickListener(clickListener);
			}
			// Both this device check and the later app config check run after the sound setup and
			// hide the icon whichever branch ran.
			if(DeviceConfig.isSoundDisabled()){
				holder.soundImage.setVisibility(View.GONE);
			}
			// The level is written back into the item itself, and a word missing from the map gets
			// level 1.
			if(familiarMap!=null && familiarMap.containsKey(item.getWid())){
                item.setFamiliar(familiarMap.get(item.getWid()));
			}else{
                item.setFamiliar(1);
			}
            // A level outside 1 to 5 leaves whatever background the recycled view already had.
            switch (item.getFamiliar()){
				case 1: holder.familiarImage.setBackgroundResource(R.drawable.familiar01);
                    break;
				case 2: holder.familiarImage.setBackgroundResource(R.drawable.familiar02);
                    break;
				case 3: holder.familiarImage.setBackgroundResource(R.drawable.familiar03);
                    break;
				case 4: holder.familiarImage.setBackgroundResource(R.drawable.familiar04);
					break;
				case 5: holder.familiarImage.setBackgroundResource(R.drawable.familiar05);
                    break;
			}
			holder.levelImage.setVisibility(View.GONE);
			if(AppConfig.isPronunciationHidden()){
				holder.soundImage.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		public View headerView;
		public TextView headerText;
		public View bodyView;
		public FontImageView soundImage;
		public BaseTextView wordText;
        public ImageView levelImage;
		public ImageView familiarImage;
	}
}
