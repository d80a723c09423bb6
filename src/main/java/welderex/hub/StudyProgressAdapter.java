/*
 * Adapts the child entries of one StudyEntity into rows of a title and a CircleStateView ring,
 * choosing per entry between a progress look and a locked look. getView inflates or reuses a row
 * through its view holder, then asks each non-null entry whether it is in progress. Entries in
 * progress get a percentage fill with their total as ring text. The rest get lock colours, lock
 * text and an empty ring. setData only swaps the source entity, so the caller triggers
 * notifyDataSetChanged.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.CircleStateView;

public class StudyProgressAdapter extends BaseAdapter {

    /**
     * Parent entity. Its getList supplies the rows, and a null value makes the adapter empty.
     */
    private StudyEntity data;


    public StudyProgressAdapter() {
    }

    public StudyProgressAdapter(StudyEntity data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Zero when data is null or StringUtils2 reports its list as empty; otherwise one row per
        // list entry.
        return data != null && !StringUtils2.isEmpty(data.getList()) ? data.getList().size() : 0;
    }

    @Override
    public StudyEntity getItem(int position) {
        // No null check on data, so this is valid only for positions below getCount.
        return data.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudyViewHolder holder;
        if (convertView == null) {
            // Inflated with the application context and a null parent view. The holder is stored
            // as the tag so a recycled row reuses its looked-up views.
            convertView = LayoutInflater.from(DigitizeApplication.getInstance().getApplicationContext()).inflate(R.layout.item_root_study_v1, null);

            holder = new StudyViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.studyNameTextView);
            holder.circleView = (CircleStateView) convertView.findViewById(R.id.circleStateView);
            convertView.setTag(holder);
        } else {
            holder = (StudyViewHolder) convertView.getTag();
        }
        // A recycled row may have shown either look before, so each binding sets colours, text,
        // progress and typeface anew. A null entry skips binding, and the row keeps its old
        // content.
        StudyEntity entity = getItem(position);
        if (entity != null) {
            if (entity.isInProgress()) {
                bindProgressItem(entity, holder);
            } else {
                bindLockItem(entity, holder);
            }
        }

        return convertView;
    }

    public void setData(StudyEntity data) {
        this.data = data;
    }

    /**
     * Download styling: progress zero, download colour names passed as resource ids to the ring,
     * and the download text drawn in the icon typeface.
     */
    private void bindDownloadItem(StudyEntity siteJoinEntity, StudyViewHolder holder) {
        holder.titleView.setText(siteJoinEntity.getTitle());
        holder.titleView.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getResId("csv_outter_text_download")));

        // Resetting progress to zero stops a recycled row that showed a filled ring from keeping
        // its fill.
        holder.circleView.setProgress(0);
        holder.circleView.setForegroundColor(ResourceUtils.getResId("csv_whole_foreground_done"));
        holder.circleView.setInnerBackgroundColor(ResourceUtils.getResId("csv_inner_background_download"));
        holder.circleView.setStrokeColor(ResourceUtils.getResId("csv_stroke_download"));
        holder.circleView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        holder.circleView.setInnerTextColor(ResourceUtils.getResId("csv_inner_text_download"));
        holder.circleView.setText(ResourceUtils.getString("csv_download"));

        holder.circleView.refresh();
    }

    /**
     * Locked styling mirrors the download binding with the lock colour names and lock text.
     * Progress is also reset to zero here for recycled rows.
     */
    private void bindLockItem(StudyEntity siteJoinEntity, StudyViewHolder holder) {
        holder.titleView.setText(siteJoinEntity.getTitle());
        holder.titleView.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getResId("csv_outter_text_lock")));
        holder.circleView.setProgress(0);
        holder.circleView.setForegroundColor(ResourceUtils.getResId("csv_whole_foreground_done"));
        holder.circleView.setInnerBackgroundColor(ResourceUtils.getResId("csv_inner_background_lock"));
        holder.circleView.setStrokeColor(ResourceUtils.getResId("csv_stroke_lock"));
        holder.circleView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        holder.circleView.setInnerTextColor(ResourceUtils.getResId("csv_inner_text_lock"));
        holder.circleView.setText(ResourceUtils.getString("csv_lock"));

        holder.circleView.refresh();
    }

    /**
     * Percentage rules: done equal to total gives 100, and 0 of 0 also gives 100 because the
     * division is skipped when done is zero. Any other nonzero done gives done*100/total
     * truncated, with values under 1 raised to 1. For example, 7 of 8 gives 87.5 and then 87, 1 of
     * 250 gives 0.4 and then 1, 4 of 4 gives 100, and 0 of 9 stays 0.
     */
    private void bindProgressItem(StudyEntity siteJoinEntity, StudyViewHolder holder) {
        holder.titleView.setText(siteJoinEntity.getTitle());
        holder.titleView.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(R.color.main_color));
        int progress = 0;
        if (siteJoinEntity.getTotal() == siteJoinEntity.getDone()) {
            progress = 100;
        }
        if (siteJoinEntity.getDone() != 0) {
            float calculateValue = siteJoinEntity.getDone() * 100f / siteJoinEntity.getTotal();
            if (calculateValue < 1) {
                progress = 1;
            } else {
                progress = (int) calculateValue;
            }
        }
        holder.circleView.setForegroundColor(ResourceUtils.getResId("csv_whole_foreground_done"));
        holder.circleView.setInnerBackgroundColor(ResourceUtils.getResId("csv_inner_background_undone"));
        // Only an exact 100 selects the done colours for the ring and the title; everything below
        // uses the undone set.
        if (progress == 100) {
            holder.circleView.setInnerTextColor(ResourceUtils.getResId("csv_inner_text_done"));
            holder.circleView.setStrokeColor(ResourceUtils.getResId("csv_stroke_done"));
            holder.circleView.setInnerWaterColor(ResourceUtils.getResId("csv_inner_water_done"));
            holder.titleView.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getResId("csv_outter_text_done")));
        } else {
            holder.circleView.setInnerTextColor(ResourceUtils.getResId("csv_inner_text_undone"));
            holder.circleView.setStrokeColor(ResourceUtils.getResId("csv_stroke_undone"));
            holder.circleView.setInnerWaterColor(ResourceUtils.getResId("csv_inner_water_undone"));
            holder.titleView.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getResId("csv_outter_text_undone")));
        }

        // Cleared before refresh, undoing the icon typeface a lock binding may have left on a
        // recycled row before the total is drawn.
        holder.circleView.setTypeface(null);
        holder.circleView.setProgress(progress);
        holder.circleView.setText(String.valueOf(siteJoinEntity.getTotal()));
        holder.circleView.refresh();
    }

    /**
     * Holds the title view and ring view of one row, stored in that row's tag.
     */
    static class StudyViewHolder {
        TextView titleView;
        CircleStateView circleView;
    }
}
