/*
 * A second layout of the unit timeline in which each row shows only the unit's word as its title,
 * plus the CircleStateView. It uses no name or icon arrays, so the constructor accepts any
 * LessonEntity without checks. getView applies the progress binding first, then lets the lock and
 * download checks apply their own bindings over the state view. Unlike RootUnitAdapter, progress
 * here never reaches 100, and the title color shows whether any progress has been made.
 */
package welderex.hub;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.CircleStateView;

/**
 * 课程单元列表
 *
 */
public class RootUnitV2Adapter extends BaseAdapter {

    /**
     * The cached views of one row, stored as the row's tag and reused whenever the list passes a
     * convertView.
     */
    static class UnitV2ViewHolder{
        ImageView topLine; //上边竖线
        ImageView bottomLine; //下边竖线
        TextView titleText; //课时标题
        CircleStateView stateView; //下载/进度view
    }
    private LessonEntity unitData;//主数据
    private int lineColor;

    public RootUnitV2Adapter(LessonEntity unitData) {
        this.unitData = unitData;
        this.lineColor = ResourceUtils.getBackgroundId(DigitizeApplication.getInstance().getApplicationContext(), "blueline");
    }

    @Override
    public int getCount() {
        return (unitData == null || StringUtils2.isListEmpty(unitData.getUnits())) ? 0 : unitData.getUnits().size();
    }

    @Override
    public LessonEntity getItem(int position) {
        return (LessonEntity) unitData.getUnits().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final UnitV2ViewHolder holder;
        if (convertView == null)
        {
            convertView = (View) LayoutInflater.from(DigitizeApplication.getInstance().getApplicationContext()).inflate(R.layout.item_root_unit_v2, null);
            holder = new UnitV2ViewHolder();
            holder.topLine = (ImageView) convertView.findViewById(R.id.iv_line_top);
            holder.bottomLine =(ImageView) convertView.findViewById(R.id.iv_line_bottom);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.stateView = (CircleStateView) convertView.findViewById(R.id.circleStateView);
            convertView.setTag(holder);
        }else{
            holder = (UnitV2ViewHolder) convertView.getTag();
        }

        LessonEntity unit = getItem(position);
        // This call runs for every row. The lock and download bindings below change only the state
        // view, so the title color chosen here also stays on locked and not-yet-downloaded rows.
        bindProgressState(unit,holder,position);
        if(unit != null){
            if(unit.isUnlocked()){
                if(!unit.isDownloadable()){
                    bindProgressState(unit,holder,position);
                }else{
                    if(unit.isDownloaded()){
                        bindProgressState(unit,holder,position);
                    }else{
                        bindDownloadedState(unit,holder);
                    }
                }
            }else{
                bindLockedState(unit,holder);
            }
        }

        holder.titleText.setText(unit.getWord());//课程将展示的汉字

        holder.topLine.setBackgroundResource(lineColor);
        holder.bottomLine.setBackgroundResource(lineColor);
        if(position == 0){
            holder.topLine.setVisibility(View.INVISIBLE);
        }else{
            holder.topLine.setVisibility(View.VISIBLE);
        }

        // Only the bottom line is hidden on the last row, because this layout has no middle line.
        if(position == getCount() -1){
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    //下载状态
    private void bindDownloadedState(LessonEntity item, UnitV2ViewHolder holder) {

        holder.stateView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done2"));
        holder.stateView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_download2"));
        holder.stateView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_download2"));

        holder.stateView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        holder.stateView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_download2"));
        holder.stateView.setText(ResourceUtils.getString("csv_download"));

        holder.stateView.setProgress(0);
        // Text scale is reset to 1.0 because a recycled row may still carry the 1.5 scale of the
        // numbered progress style.
        holder.stateView.setTextScale(1.0f);

        holder.stateView.setFillProgress(item.getDownloadProgress(), ResourceUtils.getColorId("csv_inner_water_undone2"));

        holder.stateView.refresh();
    }

    //未授权状态
    private void bindLockedState(LessonEntity item, UnitV2ViewHolder holder) {

        holder.stateView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done2"));
        holder.stateView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_lock2"));
        holder.stateView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_lock2"));

        holder.stateView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        holder.stateView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_lock2"));
        holder.stateView.setText(ResourceUtils.getString("csv_lock"));

        holder.stateView.setProgress(0);
        holder.stateView.setTextScale(1.0f);
        holder.stateView.setFillProgress(0,-1);

        holder.stateView.refresh();
    }

    /**
     * Uses the same integer percentage as the first adapter, then caps it at 99. For example, 5
     * learned of 5 gives 100 and is shown as 99, while 1 of 8 gives 12.
     */
    private void bindProgressState(LessonEntity item, UnitV2ViewHolder holder, int pos) {

        int progress = 0;
        if(item.getLearnedCount() != 0){
            progress = (item.getLearnedCount() * 100 / item.getLessonCount());
            if(progress == 100){
                progress = 99;
            }
        }

        holder.stateView.setForegroundColor(ResourceUtils.getColorId("csv_inner_water_undone2"));
        holder.stateView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_text_download2"));

        // The title is gray while progress is zero and takes the main color once it is above zero.
        // A unit with 1 learned of 200 gives 100 / 200 = 0, so it still shows gray.
        if(progress == 0){
            holder.titleText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(R.color.base_gray));
        }else{
            holder.titleText.setTextColor(DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(R.color.main_color));
        }

        holder.stateView.setInnerTextColor(ResourceUtils.getColorId("csv_stroke_undone2"));
        holder.stateView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_undone2"));
        holder.stateView.setInnerWaterColor(ResourceUtils.getColorId("csv_inner_water_undone2"));

        holder.stateView.setProgress(progress);

        if(AppConfig.isIconStyle()){
            holder.stateView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
            holder.stateView.setText(ResourceUtils.getString(item.getIconName()));//课程icon
            holder.stateView.setTextScale(1.0f);
        } else {
            // Shows the 1-based row number, so position 0 shows "1", at 1.5 text scale.
            holder.stateView.setText(String.valueOf(pos+1));//序号
            holder.stateView.setTypeface(null);
            holder.stateView.setTextScale(1.5f);
        }

        holder.stateView.setFillProgress(0,-1);
        holder.stateView.refresh();
    }
}
