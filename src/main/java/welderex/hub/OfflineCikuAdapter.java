/*
 * Backs a list of OffLineCiku rows, each with a stat-driven button, size and progress info, a
 * summary and an expandable delete/cancel strip. The caller supplies the list through setItems and
 * a single click listener through the constructor. That listener is attached to every row's
 * download area, delete and cancel views, and each of those views carries the bound OffLineCiku as
 * its tag so the listener can tell which item was hit. getView inflates a row only when no
 * recycled view is given and caches its child views in a CikuViewHolder. bindItem then redraws the
 * row from the item's stat, progress and package_name, and the package stored by toggleSelected
 * decides which row shows its expanded strip.
 */
package welderex.hub;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.FontTextView;

import java.util.List;

/**
 * Every row uses one layout, so the single view type from BaseAdapter's default is kept and any
 * recycled row can be rebound to any item.
 */
public class OfflineCikuAdapter extends BaseAdapter{

	/**
	 * Used to inflate rows and to read the string resources for the button label.
	 */
	private Context context;
	/**
	 * The caller's list itself, not a copy, so later changes the caller makes to it are seen by
	 * the next getCount or getView call; null until setItems is first called.
	 */
	private List<OffLineCiku> items = null;
	/**
	 * One listener shared by the download area, delete and cancel views of every row; it has to
	 * read the clicked view's tag to find the OffLineCiku.
	 */
	private View.OnClickListener itemClickListener;
	/**
	 * package_name of the single row whose expanded strip is shown, or null when every row is
	 * collapsed.
	 */
	private String selectedPackage = null;
	
	/**
	 * The listener is stored here because createHolder attaches it only once per inflated row.
	 */
	public OfflineCikuAdapter(Context context, View.OnClickListener listener){
		super();
		this.context = context;
		itemClickListener = listener;
	}
	
	/**
	 * Triggers a full rebind; selectedPackage is left as it is, so if the new list still holds
	 * that package its row stays expanded.
	 */
	public void setItems(List<OffLineCiku> items) {
		this.items = items;
        notifyDataSetChanged();
	}
	
	/**
	 * pkg must not be null, since equals is called on it. Passing the selected package collapses
	 * it, and any other package replaces the selection, so at most one row is expanded:
	 * toggle("a") then toggle("b") expands only b, and toggle("b") again expands none.
	 */
	public void toggleSelected(String pkg){
		if(pkg.equals(selectedPackage)){
			selectedPackage = null;
		}else{
			selectedPackage = pkg;
		}
		
		notifyDataSetChanged();
	}
	
	public List<OffLineCiku> getItems(){
		return items;
	}

	public String getSelectedPackage(){
		return selectedPackage;
	}
	
	@Override
	public int getCount() {
		// The isEmptyList check runs before items.size(), so the size is read only once that check
		// has passed.
		if(StringUtils2
				.isEmptyList(items)){
			return 0;
		}
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null rather than throwing.
		if(StringUtils2
				.isEmptyList(items) || position >= items.size()){
			return null;
		}
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever setItems changes the order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For an out-of-range position the recycled view is handed back untouched, which is null
		// when nothing was recycled.
		if(StringUtils2
				.isEmptyList(items) || position >= items.size()){
			return convertView;
		}
		
		CikuViewHolder holder;
		
		// A fresh row gets its holder stored as the tag and a recycled row reuses it, so
		// findViewById runs once per inflated row rather than on every bind.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.layout_setting_offline_down_item,null);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (CikuViewHolder)convertView.getTag();
		}

		bindItem(holder, items.get(position));
		return convertView;
	}
	
	private CikuViewHolder createHolder(View convertView){
		CikuViewHolder holder = new CikuViewHolder();
		//展开按钮
		holder.expandIcon = (ImageView) convertView.findViewById(R.id.cikuExpandIV);
		//下载按钮区域
		holder.downloadButtonView = convertView
				.findViewById(R.id.cikuDownLoadBtnView);
		// Listeners are attached here, once per row, and only the tags change per bind; all three
		// views report to the same itemClickListener.
		holder.downloadButtonView.setOnClickListener(itemClickListener);
		holder.downloadButton = (FontTextView) convertView
				.findViewById(R.id.cikuDownloadBtn);
		holder.downloadTip = (TextView)convertView.findViewById(R.id.cikuDownloadBtnTipTV);
		//基本信息（名称、大小、下载状态）
		holder.nameText = (TextView) convertView.findViewById(R.id.cikuNameTV);
		holder.baseInfoView = convertView.findViewById(R.id.cikuBaseInfoView);
		holder.sizeText = (TextView) convertView.findViewById(R.id.cikuSizeTV);
		holder.statText = (TextView) convertView.findViewById(R.id.cikuStatTV);
		//进度信息（大小、百分比）
		holder.progressInfoView = convertView.findViewById(R.id.cikuProgressInfoView);
		holder.completeSizeText = (TextView) convertView.findViewById(R.id.cikuCompleteSizeTV);
		holder.progressNumText = (TextView) convertView.findViewById(R.id.cikuProgressNumTV);
		holder.progressBar = (ProgressBar) convertView.findViewById(R.id.cikuProgressBar);
		//词库描述
		holder.summaryText = (TextView) convertView.findViewById(R.id.cikuSummaryTV);
		//展开信息（删除、取消）
		holder.expandView = convertView.findViewById(R.id.cikuExpandView);
		holder.deleteButton = (TextView) convertView.findViewById(R.id.delete_ciku_btn);
		holder.deleteButton.setOnClickListener(itemClickListener);
		holder.cancelButton = (TextView) convertView.findViewById(R.id.cancle_download_btn);
		holder.cancelButton.setOnClickListener(itemClickListener);
		return holder;
	}
	
	private void bindItem(CikuViewHolder holder, OffLineCiku item){
		//基本信息
		holder.nameText.setText(item.name);
		holder.summaryText.setText(item.summary);
		holder.sizeText.setText(item.size);
		// Both size labels show item.size; stat below decides which of their parent areas is
		// visible.
		holder.completeSizeText.setText(item.size);
		//下载进度
		holder.progressNumText.setText(item.progress + "%");
		holder.progressBar.setProgress(item.progress);
		
		//删除、取消按钮绑定数据
		holder.deleteButton.setTag(item);
		holder.cancelButton.setTag(item);
		
		// Stat values 0 to 5 each set every visibility they depend on, because rows are recycled.
		// Cases 1 and 2 do not touch statText, so it keeps whatever state the previous item left.
		switch (item.stat) {
		case 0:{
			holder.downloadButtonView.setVisibility(View.VISIBLE);
			holder.downloadButton.setFontText(context.getString(R.string.offline_download));
			holder.downloadTip.setText(R.string.ciku_down);
			holder.statText.setText(R.string.ciku_undown);
			holder.statText.setTextColor(Color.parseColor("#ff7474"));
			holder.baseInfoView.setVisibility(View.VISIBLE);
			holder.progressInfoView.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
			break;
		}
		
		// Cases 1 and 2 differ only in the button label and tip; both swap the base info for the
		// progress area and offer cancel instead of delete.
		case 1: {
			holder.downloadButtonView.setVisibility(View.VISIBLE);
			holder.downloadButton.setFontText(context.getString(R.string.offline_pause));
			holder.downloadTip.setText(R.string.ciku_downing);
			holder.baseInfoView.setVisibility(View.GONE);
			holder.progressInfoView.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.VISIBLE);
			break;
		}

		case 2:{
			holder.downloadButtonView.setVisibility(View.VISIBLE);
			holder.downloadButton.setFontText(context.getString(R.string.offline_restart));
			holder.downloadTip.setText(R.string.ciku_pause);
			holder.baseInfoView.setVisibility(View.GONE);
			holder.progressInfoView.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.VISIBLE);
			break;
		}
		case 3:{
			holder.downloadButtonView.setVisibility(View.VISIBLE);
			holder.downloadButton.setFontText(context.getString(R.string.offline_install));
			holder.downloadTip.setText(R.string.ciku_install);
			holder.statText.setText(R.string.ciku_downed);
			holder.statText.setTextColor(Color.parseColor("#888888"));
			holder.baseInfoView.setVisibility(View.VISIBLE);
			holder.progressInfoView.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.GONE);
			break;
		}
		// INVISIBLE rather than GONE keeps the button area's space in the row. Its label and tip
		// are not rewritten here, so they keep the previous item's text while hidden.
		case 4:{
			holder.downloadButtonView.setVisibility(View.INVISIBLE);
			holder.statText.setText(R.string.ciku_installed);
			holder.statText.setTextColor(Color.parseColor("#888888"));
			holder.baseInfoView.setVisibility(View.VISIBLE);
			holder.progressInfoView.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.GONE);
			break;
		}
		case 5:
		{
			holder.downloadButtonView.setVisibility(View.VISIBLE);
			holder.downloadButton.setFontText(context.getString(R.string.offline_none));
			holder.downloadTip.setText(R.string.ciku_update);
			holder.statText.setText(R.string.ciku_installed);
			holder.statText.setTextColor(Color.parseColor("#888888"));
			holder.baseInfoView.setVisibility(View.VISIBLE);
			holder.progressInfoView.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.GONE);
			break;
		}
		// Any other stat value changes no visibility, so the row keeps the layout of whatever item
		// it showed before.
		default:
			break;
		}

		// Set for every stat, so the download area carries the current item even when it is
		// invisible.
		holder.downloadButtonView.setTag(item);
		// Requests a redraw after the label may have been changed through setFontText.
		holder.downloadButton.invalidate();
		
		// item.package_name must not be null here, since equals is called on it. A null
		// selectedPackage never matches, so every row is then collapsed.
		if(item.package_name.equals(selectedPackage)){
			holder.expandIcon.setImageResource(R.drawable.cancle_vertical);
			holder.expandView.setVisibility(View.VISIBLE);
		}else{
			holder.expandIcon.setImageResource(R.drawable.cancle_horizol);
			holder.expandView.setVisibility(View.GONE);
		}
		
	}
	
   /**
    * Linear scan that returns the first item whose package_name equals pkg and skips null entries,
    * so with duplicates the earliest position wins. An empty list, or a pkg for which
    * isEmptyString is true, gives null.
    */
   public OffLineCiku findByPackage(String pkg){
	   
	   if(StringUtils2
				.isEmptyList(items)){
		   return null;
	   }
	   
	   if(StringUtils2
				.isEmptyString(pkg)){
		   return null;
	   }
	   
	   for(int i=0; i<items.size();i++){
		   OffLineCiku item = items.get(i);
		   
		   if(item != null && pkg.equals(item.package_name)){
			   return item;
		   }
	   }
	   
	   return null;
   }
	
	/**
	 * Non-static, so each holder keeps a reference to its adapter; one is created per inflated row
	 * and stored as that row's tag.
	 */
	public class CikuViewHolder{
		public ImageView expandIcon;
		public View downloadButtonView;
		public FontTextView downloadButton;
		public TextView downloadTip;
		public TextView nameText;
		public View baseInfoView;
		public TextView sizeText;
		public TextView statText;
		public View progressInfoView;
		public TextView completeSizeText;
		public TextView progressNumText;
		public ProgressBar progressBar;
		public TextView summaryText;
		public View expandView;
		public TextView deleteButton;
		public TextView cancelButton;
	}
}
