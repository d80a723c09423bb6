/*
 * Feeds a list or grid with the children of one LessonEntity, drawing each child either as a
 * one-line label or as a study card with a name and a CircleStateView. getItemViewType picks the
 * row kind from isLabel, and getView inflates and caches a holder for that kind. For study cards,
 * getView then chooses one of three binders: locked, not yet downloaded, or progress. In mode 4
 * each bind first reloads the child's progress from LessonProgressDao for the signed-in user and
 * writes it into the entity. Every row's width is one third of the display width, read once in the
 * constructor.
 */
package welderex.hub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.CircleStateView;

import com.welderex.framework.api.WelderexAppAccountApi;

import java.util.List;

public class StudyListAdapter extends BaseAdapter {
	/**
	 * Parent entity; the row data is its child list, read once in the constructor, so a different
	 * list returned by getChildren later is not picked up.
	 */
	private LessonEntity studyRoot;
	private List<LessonEntity> studyItems;
	/**
	 * Display width in pixels at construction time; setItemWidth divides it by 3.
	 */
	private int itemWidth;

	/**
	 * A null rootStudy makes getChildren throw NullPointerException right after studyRoot is
	 * assigned.
	 */
	public StudyListAdapter(LessonEntity rootStudy) throws NullPointerException{
		this.studyRoot = rootStudy;
		this.studyItems = rootStudy.getChildren();
		itemWidth = ((WindowManager)DigitizeApplication.getInstance().getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}
	
	/**
	 * Cached views of a study card, stored as the row's tag.
	 */
	static class StudyViewHolder {
		TextView nameText;
		CircleStateView circleView;
	}
	
	static class LabelViewHolder {
		TextView labelText;
	}
	

	/**
	 * getItemViewType returns only typeStudy or typeLabel, which keeps it inside the 0 to
	 * getViewTypeCount() - 1 range that Android adapters require.
	 */
	private final int typeStudy = 0, typeLabel = 1, typeOther = 2;

	@Override
	public int getCount() {
		if(this.studyRoot == null || StringUtils2
				.isEmptyList(studyItems)){
			return 0;
		}else{
			return studyItems.size();
		}
	}

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns, so the list recycles
        // cards and labels in separate pools.
        return 2;
    }
    
    @Override
    public LessonEntity getItem(int position) {
        // No bounds check; callers must pass positions below getCount.
        return studyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Decides the holder type. Because recycling is kept per view type, a convertView given
        // for this position carries the matching holder in its tag.
        return studyItems.get(position).isLabel()?typeLabel:typeStudy;
    }

    

	@Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                StudyViewHolder studyHolder = null;
                LabelViewHolder labelHolder = null;
                int type = getItemViewType(position);

                if (convertView == null) {
                    if (type == typeStudy) {
                    	// Inflated without a parent, which leaves the view without layout params;
                    	// setItemWidth supplies AbsListView params right after.
                    	view = LayoutInflater.from(DigitizeApplication.getInstance().getApplicationContext()).inflate(R.layout.item_root_study_v1, null);
                    	studyHolder = new StudyViewHolder();
                        studyHolder.nameText = (TextView)view.findViewById(R.id.studyNameTextView);
                        studyHolder.circleView = (CircleStateView)view.findViewById(R.id.circleStateView);
                        view.setTag(studyHolder);
                        setItemWidth(view, type);
                    }else if (type == typeLabel) {
                    	view = LayoutInflater.from(DigitizeApplication.getInstance().getApplicationContext()).inflate(R.layout.item_lable, null);
                    	labelHolder = new LabelViewHolder();
                    	labelHolder.labelText = (TextView)view.findViewById(R.id.tv_lable);
                    	view.setTag(labelHolder);
                    	setItemWidth(view, type);
                    }
                } else {
                    // Recycled views come from the same type's pool, so the cast to the holder
                    // chosen by type holds.
                    if (type == typeStudy) {
                        studyHolder = (StudyViewHolder) view.getTag();
                    }else if (type==typeLabel) {
                    	labelHolder = (LabelViewHolder) view.getTag();
					}
                }

               

				LessonEntity item = getItem(position);
				// Mode 4 overwrites the entity's progress from the stored record for the current
				// user on every bind, so the adapter's entities change as rows scroll into view.
				if (AppConfig.getMode() == 4) {
					item.setProgress(LessonProgressDao.getProgress(WelderexAppAccountApi.Companion.getCurrentLoginUserUid(),
							item.getCode()));
				}

                if (item != null) {
                    if (type == typeStudy) {
    					/*
    					 统一处理解锁  未下载 已下载  三种状态
    					 */
                    	if (StringUtils2.isEmptyString(item.getName())) {
                        	studyHolder.nameText.setVisibility(View.INVISIBLE);
                        	studyHolder.circleView.setVisibility(View.INVISIBLE);
	                    }else {
		                    studyHolder.nameText.setVisibility(View.VISIBLE);
		                   	studyHolder.circleView.setVisibility(View.VISIBLE);
		                    studyHolder.nameText.setText(item.getName());
			    		    // The name starts in the lock colour; only bindProgressState replaces
			    		    // it, so locked and not-downloaded cards keep this colour.
			    		    studyHolder.nameText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getColorId("csv_outter_text_lock")));
	                    }

                    	// Unlocked entities that need no download, or that are already downloaded,
                    	// show progress; unlocked ones that still need a download show the
                    	// download state; anything locked shows the lock state whatever its
                    	// download status.
                    	if(item.isUnlocked()){
                    		if (item.needsDownload()) {
                    			if (item.isDownloaded()) {
    		                    	this.bindProgressState(item, studyHolder);
    		                    }else {
    		                        this.bindDownloadState(item, studyHolder);
    		                    }
                    		}else {
		                        this.bindProgressState(item, studyHolder);
							}
	                    }else{
	                        this.bindLockState(studyHolder);
	                    }
                    }else if (type == typeLabel) {
						// The text is set even when the label is hidden, so a recycled label
						// carries the current name whether or not it is shown.
						if (StringUtils2.isEmptyString(item.getName())) {
							labelHolder.labelText.setVisibility(View.INVISIBLE);
						}else {
							labelHolder.labelText.setVisibility(View.VISIBLE);
						}
						labelHolder.labelText.setText(item.getName());
					}
                }
                return view;
            }

    //绑定已下载状态的UI
    private void bindProgressState(LessonEntity item, StudyViewHolder holder){
        // Integer percentage, truncated. For example, 7 finished out of 9 gives 77. A total count
        // of 0 gives 0. Because of truncation, 100 is reached only when every
        // lesson is finished.
        int progress = item.getTotalCount() == 0 ? 0 : item.getFinishedCount() * 100 / item.getTotalCount();
        //绑定进度颜色
        if(progress == 100){
    		// Only a truncated 100 gets the done colours; 99 finished out of 100 gives 99 and
    		// keeps the undone colours.
    		holder.circleView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_done"));
    		holder.circleView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_done"));
    		holder.circleView.setInnerWaterColor(ResourceUtils.getColorId("csv_inner_water_done"));
    		holder.nameText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getColorId("csv_outter_text_done")));
        }else{
    	    holder.circleView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_undone"));
    	    holder.circleView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_undone"));
    	    holder.circleView.setInnerWaterColor(ResourceUtils.getColorId("csv_inner_water_undone"));
    	    holder.nameText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getColorId("csv_outter_text_undone")));
        }
	    // The name colour set in getView is replaced in both branches above, so progress cards
	    // never keep the lock colour.
	    holder.circleView.setProgress(progress);

	    //是否显示图标
        if(AppConfig.isShowIcon()){
        	// With icons on, the string ResourceUtils.getString returns for the entity's code
        	// decides the circle text: one starting with "kc" falls back to the total count in the
        	// default typeface, and anything else is drawn as that string in the icon typeface.
        	String idStr = ResourceUtils.getString(item.getCode());
	        if(idStr.startsWith("kc")){
	   			holder.circleView.setText(String.valueOf(item.getTotalCount()));
	    		holder.circleView.setTypeface(null);
	        }else{
	    		holder.circleView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
	        	holder.circleView.setText(ResourceUtils.getString(item.getCode()));
	        }
        }else{
    		// Without icons the circle shows getTotalCount, so a lesson with 12 items shows "12".
    		holder.circleView.setText(String.valueOf(item.getTotalCount()));
    		holder.circleView.setTypeface(null);
        }

        holder.circleView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done"));
		holder.circleView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_download"));
		// The fill is reset to 0 because a recycled circle may still carry the fill drawn by
		// bindDownloadState.
		holder.circleView.setFillProgress(0, -1);
		holder.circleView.refresh();
	}

    //绑定未下载状态的UI
    private void bindDownloadState(LessonEntity item, StudyViewHolder holder){
    	// Every visual property is set, including typeface and text, since the circle may last
    	// have been bound in the progress or lock state; the ring progress is zeroed and the fill
    	// shows getDownloadProgress instead.
    	holder.circleView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done"));
    	holder.circleView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_download"));
    	holder.circleView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_download"));
    	holder.circleView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
    	holder.circleView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_download"));
    	holder.circleView.setText(ResourceUtils.getString("csv_download"));
    	holder.circleView.setProgress(0);
    	holder.circleView.setFillProgress(item.getDownloadProgress(), ResourceUtils.getColorId("csv_inner_water_undone"));
    	holder.circleView.refresh();
    }

    //绑定未解锁状态的UI
    private void bindLockState(StudyViewHolder holder){
    	// Lock cards reset both the ring progress and the fill to 0 and draw the csv_lock string
    	// in the icon typeface, replacing whatever a recycled circle held.
    	holder.circleView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done"));
    	holder.circleView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_lock"));
    	holder.circleView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_lock"));
    	holder.circleView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
    	holder.circleView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_lock"));
    	holder.circleView.setText(ResourceUtils.getString("csv_lock"));
    	holder.circleView.setProgress(0);
    	holder.circleView.setFillProgress(0, 0xFFFFFFFF);
    	holder.circleView.refresh();
    }

    private void setItemWidth(View item, int type){
    	// Both branches give one third of itemWidth and a wrapped height, so on a 1080-pixel
    	// display each card or label is 360 pixels wide.
    	if(type == 0){
    		//学习卡片高度自适应
    		item.setLayoutParams(new AbsListView.LayoutParams(itemWidth / 3, AbsListView.LayoutParams.WRAP_CONTENT));
    	}else{
        	item.setLayoutParams(new AbsListView.LayoutParams(itemWidth / 3, AbsListView.LayoutParams.WRAP_CONTENT));
    	}
    }
    
}
