/*
 * Feeds a list or grid with the children of one StudyEntity, one row per entry of its list. Each
 * row shows a title plus a CircleStateView ring. getView reuses rows through a view holder and
 * styles every non-null entry as a progress item: the percentage drives the ring fill, the entry's
 * total is the ring text, and a finished entry gets the done colour set. Two further bindings
 * style a row as downloadable or locked. setData swaps the source entity without notifying
 * observers, so a redraw waits for the caller's notifyDataSetChanged.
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

public class StudyAdapter extends BaseAdapter {

    /**
     * Parent entity whose getList holds the rows. A null value, or a list StringUtils2 reports as
     * empty, gives a count of zero.
     */
    private StudyEntity data;


    public StudyAdapter() {
    }

    public StudyAdapter(StudyEntity data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null && !StringUtils2.isEmpty(data.getList()) ? data.getList().size() : 0;
    }

    @Override
    public StudyEntity getItem(int position) {
        // data is dereferenced without a check, so this relies on callers staying below getCount,
        // which is zero whenever data or its list is absent.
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
            // Inflated with the application context and no parent view, so the inflater does not
            // apply the row root's layout params. The holder goes into the tag so that recycled
            // rows skip findViewById.
            convertView = LayoutInflater.from(DigitizeApplication.getInstance().getApplicationContext()).inflate(R.layout.item_root_study_v1, null);

            holder = new StudyViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.studyNameTextView);
            holder.circleView = (CircleStateView) convertView.findViewById(R.id.circleStateView);
            convertView.setTag(holder);
        } else {
            holder = (StudyViewHolder) convertView.getTag();
        }
        // A null entry skips binding entirely, so a recycled row keeps the content of its previous
        // binding.
        StudyEntity entity = getItem(position);
        if (entity != null) {
            bindProgressItem(entity, holder);
        }
        return convertView;
    }

    public void setData(StudyEntity data) {
        this.data = data;
    }

    /**
     * Styles the row as downloadable. The title colour is resolved to a colour value here, while
     * the ring setters receive resource ids looked up by name through ResourceUtils. The ring
     * shows the download text in the icon typeface.
     */
    private void bindDownloadItem(StudyEntity siteJoinEntity, StudyViewHolder holder) {
        holder.titleView.setText(siteJoinEntity.getTitle());
        holder.titleView.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getResId("csv_outter_text_download")));
        holder.circleView.setForegroundColor(ResourceUtils.getResId("csv_whole_foreground_done"));
        holder.circleView.setInnerBackgroundColor(ResourceUtils.getResId("csv_inner_background_download"));
        holder.circleView.setStrokeColor(ResourceUtils.getResId("csv_stroke_download"));
        holder.circleView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        holder.circleView.setInnerTextColor(ResourceUtils.getResId("csv_inner_text_download"));
        holder.circleView.setText(ResourceUtils.getString("csv_download"));

        holder.circleView.refresh();
    }

    /**
     * Same steps as the download binding, using the lock colour names and the lock text.
     */
    private void bindLockItem(StudyEntity siteJoinEntity, StudyViewHolder holder) {
        holder.titleView.setText(siteJoinEntity.getTitle());
        holder.titleView.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(ResourceUtils.getResId("csv_outter_text_lock")));
        holder.circleView.setForegroundColor(ResourceUtils.getResId("csv_whole_foreground_done"));
        holder.circleView.setInnerBackgroundColor(ResourceUtils.getResId("csv_inner_background_lock"));
        holder.circleView.setStrokeColor(ResourceUtils.getResId("csv_stroke_lock"));
        holder.circleView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        holder.circleView.setInnerTextColor(ResourceUtils.getResId("csv_inner_text_lock"));
        holder.circleView.setText(ResourceUtils.getString("csv_lock"));

        holder.circleView.refresh();
    }

    /**
     * Progress is a whole percentage. Done equal to total gives 100, including 0 of 0, because the
     * division is skipped when done is zero. Otherwise a nonzero done gives done*100/total
     * truncated, raised to 1 when below 1 so any started entry shows some fill. For example, 2 of
     * 3 gives 66.67 and then 66, 1 of 300 gives 0.33 and then 1, and 0 of 10 stays 0.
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
        // Only an exact 100 picks the done colours. For example, 999 of 1000 gives 99.9, truncates
        // to 99 and keeps the undone set.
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
        holder.circleView.setProgress(progress);
        // The ring text is the entry's total count, not the percentage. The typeface is reset to
        // null after refresh, clearing an icon typeface that a lock or download binding may have
        // set.
        holder.circleView.setText(String.valueOf(siteJoinEntity.getTotal()));
        holder.circleView.refresh();
        holder.circleView.setTypeface(null);
    }

    /**
     * Caches a row's title view and ring view; one instance lives in each inflated row's tag.
     */
    static class StudyViewHolder {
        TextView titleView;
        CircleStateView circleView;
    }
}
