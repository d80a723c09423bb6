/*
 * Binds the units of a LessonEntity to the rows of a vertical timeline list. Each unit is paired
 * by position with a title and an icon name read from the unit_names and unit_icons string arrays.
 * The constructor checks the data and leaves the adapter empty when it does not match. getView
 * reuses rows through UnitViewHolder and picks one of three CircleStateView bindings from the
 * unit's lock and download flags. It then sets the title, word, icon and connecting lines; because
 * rows are recycled, each binding sets all state view properties again.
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
public class RootUnitAdapter extends BaseAdapter {

    private static final String TAG = RootUnitAdapter.class.getSimpleName();

    /**
     * The views of one row, cached in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    static class UnitViewHolder{
        ImageView topLine; //上边竖线
        ImageView bottomLine; //下边竖线
        TextView titleText; //标题
        TextView wordText; //字
        ImageView iconView; //图标
        ImageView verticalLine; //中间竖线
        CircleStateView stateView; //下载/进度view
    }
    private LessonEntity unitData;//主数据
    private String[] unitNames;//从资源文件中读出的课程单元名称
    private String[] unitIcons;//从资源文件中读出的课程单元icon文件名
    private int lineColor;

    public RootUnitAdapter(LessonEntity data){
        unitNames = DigitizeApplication.getInstance().getApplicationContext().getResources().getStringArray(ResourceUtils.getArrayId("unit_names"));
        unitIcons = DigitizeApplication.getInstance().getApplicationContext().getResources().getStringArray(ResourceUtils.getArrayId("unit_icons"));
        //判断数据合理性
        if(StringUtils2.isArrayEmpty(unitNames) || StringUtils2.isArrayEmpty(unitIcons) || StringUtils2.isListEmpty(data.getUnits()) || data.getUnits().size() != unitNames.length){
            Logger.log(TAG, "数据异常");
            return;
        }
        this.unitData = data;
        // Background resource for the top and bottom connecting lines, looked up by the name
        // blueline.
        this.lineColor = ResourceUtils.getBackgroundId(DigitizeApplication.getInstance().getApplicationContext(), "blueline");
    }

    @Override
    public int getCount() {
        // Returns zero when the constructor rejected the data or the unit list is empty.
        return (unitData == null || StringUtils2.isListEmpty(unitData.getUnits())) ? 0 : unitData.getUnits().size();
    }

    @Override
    public LessonEntity getItem(int position) {
        // Each child unit is itself a LessonEntity, as this cast requires.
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

        final UnitViewHolder holder;
        if (convertView == null)
        {
            convertView = (View) LayoutInflater.from(DigitizeApplication.getInstance().getApplicationContext()).inflate(R.layout.item_root_unit_v1, null);
            holder = new UnitViewHolder();
            holder.topLine = (ImageView) convertView.findViewById(R.id.iv_line_top);
            holder.bottomLine =(ImageView) convertView.findViewById(R.id.iv_line_bottom);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.wordText = (TextView) convertView.findViewById(R.id.tv_word);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_src);
            holder.verticalLine = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.stateView = (CircleStateView) convertView.findViewById(R.id.circleStateView);
            convertView.setTag(holder);
        }else{
            holder = (UnitViewHolder) convertView.getTag();
        }

        LessonEntity unit = getItem(position);
        // Locked units take the lock style. Unlocked units show progress unless they are
        // downloadable and not yet downloaded; for example, an unlocked, downloadable,
        // undownloaded unit goes to bindDownloadedState.
        if(unit != null){
            if(unit.isUnlocked()){
                if(!unit.isDownloadable()){
                    bindProgressState(unit,holder);
                }else{
                    if(unit.isDownloaded()){
                        bindProgressState(unit,holder);
                    }else{
                        bindDownloadedState(unit,holder);
                    }
                }
            }else{
                bindLockedState(unit,holder);
            }
        }
        // The title and icon come from the constructor's arrays, indexed by the same position as
        // the unit.
        if(!StringUtils2.isArrayEmpty(unitNames)){
            holder.titleText.setText(unitNames[position]);//设置课程标题
        }
        holder.wordText.setText(unit.getWord());//课程将展示的汉字
        if(!StringUtils2.isArrayEmpty(unitIcons)){
            holder.iconView.setImageResource(ResourceUtils.getDrawableId(unitIcons[position]));
        }
        holder.topLine.setBackgroundResource(lineColor);
        holder.bottomLine.setBackgroundResource(lineColor);
        // Both visibility branches are written out because a recycled row may keep the visibility
        // set for another position. The first row hides its top line, and the last row hides its
        // bottom and middle lines. With 3 units, row 0 has no top line and row 2 has no lines
        // below it.
        if(position == 0){
            holder.topLine.setVisibility(View.INVISIBLE);
        }else{
            holder.topLine.setVisibility(View.VISIBLE);
        }

        if(position == getCount() -1){
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.verticalLine.setVisibility(View.INVISIBLE);
        }else{
            holder.verticalLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    //下载状态
    private void bindDownloadedState(LessonEntity item, UnitViewHolder holder) {

        holder.stateView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done2"));
        holder.stateView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_download2"));
        holder.stateView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_download2"));

        holder.stateView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        holder.stateView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_download2"));
        holder.stateView.setText(ResourceUtils.getString("csv_download"));

        // In the download style the ring progress is zeroed and the inner fill shows the unit's
        // download progress in the undone water color.
        holder.stateView.setProgress(0);

        holder.stateView.setFillProgress(item.getDownloadProgress(), ResourceUtils.getColorId("csv_inner_water_undone2"));

        holder.stateView.refresh();
    }

    //未授权状态
    private void bindLockedState(LessonEntity item, UnitViewHolder holder) {

        holder.stateView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done2"));
        holder.stateView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_lock2"));
        holder.stateView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_lock2"));

        holder.stateView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        holder.stateView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_lock2"));
        holder.stateView.setText(ResourceUtils.getString("csv_lock"));

        // Ring and fill are both reset so a recycled row shows no progress left over from the unit
        // it displayed before.
        holder.stateView.setProgress(0);
        holder.stateView.setFillProgress(0,-1);

        holder.stateView.refresh();
    }

    /**
     * Progress is the learned share of lessons as a whole percentage by integer division; for
     * example, 3 learned of 8 gives 300 / 8 = 37. Only an exact 100 switches to the done colors.
     */
    private void bindProgressState(LessonEntity item, UnitViewHolder holder) {
        int progress = 0;
        if(item.getLearnedCount() != 0){
            progress = (item.getLearnedCount() * 100 / item.getLessonCount());
        }

        holder.stateView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done2"));
        holder.stateView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_undone2"));

        if (progress == 100) {
            holder.stateView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_done2"));
            holder.stateView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_done2"));
            holder.stateView.setInnerWaterColor(ResourceUtils.getColorId("csv_inner_water_done2"));
        } else {
            holder.stateView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_undone2"));
            holder.stateView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_undone2"));
            holder.stateView.setInnerWaterColor(ResourceUtils.getColorId("csv_inner_water_undone2"));
        }

        holder.stateView.setProgress(progress);

        // In icon style the unit's icon glyph is drawn in the icon typeface. Otherwise the lesson
        // count is shown as plain text, with null passed in place of the icon typeface that
        // another binding may have left on a recycled row.
        if(AppConfig.isIconStyle()){
            holder.stateView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
            holder.stateView.setText(ResourceUtils.getString(item.getIconName()));//课程icon
        } else {
            holder.stateView.setText(String.valueOf(item.getLessonCount()));//课程包里有的课时数量
            holder.stateView.setTypeface(null);
        }

        // Resets the fill so a download fill from bindDownloadedState does not stay on a recycled
        // view.
        holder.stateView.setFillProgress(0,-1);
        holder.stateView.refresh();
    }
}
