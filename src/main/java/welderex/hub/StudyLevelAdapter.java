/*
 * Lists the children of a StudyEntity level, each as a name label beside a CircleStateView.
 * getView reuses rows through StudyViewHolder and picks a binding from the item's flags. A
 * downloadable item shows the lock style when locked, the download style when unlocked but not
 * downloaded, and progress once downloaded; an item that is not downloadable always shows
 * progress. Each binding sets the name text and its color along with the state view, so recycled
 * rows carry nothing over.
 */
package welderex.hub;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.CircleStateView;

import lombok.Setter;

/**
 * 学习等级列表
 *
 */
public class StudyLevelAdapter extends BaseAdapter {
    /**
     * Lombok generates setLevel, which assigns the field without calling notifyDataSetChanged.
     */
    @Setter
    private StudyEntity level;

    private class StudyViewHolder {
        TextView nameText;
        CircleStateView stateView;
    }

    /**
     * Leaves level null, so getCount returns 0 until setLevel is called.
     */
    public StudyLevelAdapter() {

    }

    public StudyLevelAdapter(StudyEntity lesson){
        this.level = lesson;
    }


    @Override
    public int getCount() {
        return (level == null || StringUtils2.isListEmpty(level.getChildren())) ? 0 : level.getChildren().size();
    }

    @Override
    public StudyEntity getItem(int position) {
        // Each child of the level is cast to StudyEntity.
        return (StudyEntity) level.getChildren().get(position);
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final StudyViewHolder holder;
        if (convertView == null)
        {
            convertView = (View) LayoutInflater.from(DigitizeApplication.getInstance().getApplicationContext()).inflate(R.layout.item_study_level_1, null);
            holder = new StudyViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.studyNameTextView);
            holder.stateView = (CircleStateView) convertView.findViewById(R.id.circleStateView);

            convertView.setTag(holder);
        }else{
            holder = (StudyViewHolder) convertView.getTag();
        }

        final StudyEntity item = getItem(position);
        if(item != null){
            // The downloadable flag is checked before the lock flag, so a locked item that is not
            // downloadable still shows progress rather than the lock style.
            if(item.isDownloadable()){
                if(!item.isUnlocked()){
                    bindLockedState(item,holder);
                }else{
                    if(item.isDownloaded()){
                        bindProgressState(item,holder);
                    }else{
                        bindDownloadedState(item,holder);
                    }
                }
            }else{
                bindProgressState(item,holder);
            }
        }

        return convertView;
    }

    //等级未解锁状态
    private void bindLockedState(StudyEntity item, StudyViewHolder holder) {
        holder.nameText.setText(item.getName());
        // Text colors are resolved with Resources.getColor from the id that
        // ResourceUtils.getColorId returns, while the state view setters are passed those ids
        // directly.
        holder.nameText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getColorId("csv_outter_text_lock")));
        holder.stateView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done"));
        holder.stateView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_lock"));
        holder.stateView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_lock"));

        holder.stateView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        holder.stateView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_lock"));
        holder.stateView.setText(ResourceUtils.getString("csv_lock"));

        holder.stateView.setProgress(0);

        holder.stateView.refresh();
    }

    //进度状态
    private void bindProgressState(StudyEntity item, StudyViewHolder holder) {
        holder.nameText.setText(item.getName());//标题

        // This color is always replaced further down by the done or undone outer text color.
        holder.nameText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(R.color.main_color));
        // Progress starts at 100 when completed equals total, including 0 of 0, and at 0
        // otherwise. Any nonzero completion is recomputed as a float percentage, raised to 1 when
        // below 1 and truncated otherwise. For example, 1 of 250 gives 0.4 and shows 1, 3 of 8
        // gives 37.5 and shows 37, and 8 of 8 shows 100.
        int progress = item.getTotalCount() == item.getCompletedCount() ? 100 : 0;
        if(item.getCompletedCount() != 0){
            float num = item.getCompletedCount() * 100.0f / item.getTotalCount();
            if (num < 1) {
                progress = 1;//至少1%
            }else{
                progress = (int) num;
            }
        }

        holder.stateView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done"));
        holder.stateView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_undone"));

        if (progress == 100) {
            holder.stateView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_done"));
            holder.stateView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_done"));
            holder.stateView.setInnerWaterColor(ResourceUtils.getColorId("csv_inner_water_done"));

            holder.nameText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getColorId("csv_outter_text_done")));
        } else {
            holder.stateView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_undone"));
            holder.stateView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_undone"));
            holder.stateView.setInnerWaterColor(ResourceUtils.getColorId("csv_inner_water_undone"));

            holder.nameText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getColorId("csv_outter_text_undone")));
        }

        holder.stateView.setProgress(progress);

        // Shows the total count rather than the percentage, with null passed in place of the icon
        // typeface that the lock and download styles set.
        holder.stateView.setText(String.valueOf(item.getTotalCount()));//当前等级里课程包的数量
        holder.stateView.setTypeface(null);

        holder.stateView.refresh();
    }

    // 下载状态
    private void bindDownloadedState(StudyEntity item, StudyViewHolder holder) {
        holder.nameText.setText(item.getName());
        holder.nameText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getColorId("csv_outter_text_download")));
        holder.stateView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done"));
        holder.stateView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_download"));
        holder.stateView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_download"));

        holder.stateView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        holder.stateView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_download"));
        holder.stateView.setText(ResourceUtils.getString("csv_download"));

        // The ring is reset to zero; unlike the unit adapters, no binding in this adapter sets a
        // fill progress.
        holder.stateView.setProgress(0);
        holder.stateView.refresh();
    }
}
