/*
 * Lists the child entries of one StudyEntity as lesson rows, each with a two-part title, a
 * subtitle and a status icon. Unlocked children get a book icon on white backgrounds and locked
 * ones a lock icon on grey. Both bind paths set every view, so a reused row carries nothing over
 * from its last position. Rows are inflated through the application context and cached with a view
 * holder.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class LessonRankAdapter extends BaseAdapter {

    private StudyEntity rankData;

    public LessonRankAdapter() {
    }

    public LessonRankAdapter(StudyEntity rankData) {
        this.rankData = rankData;
    }

    @Override
    public int getCount() {
        // A missing entity, or a child list that StringUtils2.isEmpty reports empty, gives no
        // rows.
        if (rankData == null || StringUtils2.isEmpty(rankData.getChildren())) {
            return 0;
        } else {
            return rankData.getChildren().size();
        }
    }

    @Override
    public StudyEntity getItem(int i) {
        // Assumes rankData is set and each child is a StudyEntity; the list asks only for
        // positions below getCount.
        return (StudyEntity) rankData.getChildren().get(i);
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must refresh the list after swapping
     * data.
     */
    public void setRankData(StudyEntity rankData) {
        this.rankData = rankData;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LessonRankViewHolder holder = null;
        if (view == null){
            view = LayoutInflater.from(DigitizeApplication.getInstance().getApplicationContext()).inflate(R.layout.item_lessen_rank_ly,null);

            holder = new LessonRankViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.lessonRankTextView1);
            holder.subtitleView = (TextView) view.findViewById(R.id.lessonRankTextView2);
            holder.statusImage = (ImageView) view.findViewById(R.id.lesson_status_image);
            holder.imageBackground = (RelativeLayout) view.findViewById(R.id.imageBackgroudRy);
            holder.textBackground = (LinearLayout) view.findViewById(R.id.textBackgroudly);

            view.setTag(holder);
        }else{
            holder = (LessonRankViewHolder) view.getTag();
        }

        StudyEntity entity = getItem(i);
        // The lock state alone decides which bind method runs.
        if(entity != null){
            if(entity.isUnlocked()){
                bindUnlocked(entity, holder);
            }else {
                bindLocked(entity, holder);
            }
        }

        return view;
    }

    private void bindLocked(StudyEntity _entity, LessonRankViewHolder holder){
        String name = _entity.getName();
        // The name must hold at least three underscore-separated parts, or indexing the array
        // throws. For example "Unit_2_Animals" gives the title "Unit 2" and the subtitle
        // "Animals", and any parts after the third are ignored.
        String[] nameItem = name.split("_");
        StringBuffer titleBuffer = new StringBuffer();
        titleBuffer.append(nameItem[0]);
        titleBuffer.append(" ");
        titleBuffer.append(nameItem[1]);
        holder.titleView.setText(titleBuffer.toString());
        holder.subtitleView.setText(nameItem[2]);
        holder.statusImage.setImageResource(R.drawable.image_lock);
        holder.imageBackground.setBackgroundColor(
                DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(R.color.color_e1e1e1));
        holder.textBackground.setBackgroundColor(
                DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(R.color.color_e1e1e1));
    }

    private void bindUnlocked(StudyEntity _entity, LessonRankViewHolder holder){
        String name = _entity.getName();
        // Parses the name the same way as bindLocked; only the icon and the background color
        // differ.
        String[] nameItem = name.split("_");
        StringBuffer titleBuffer = new StringBuffer();
        titleBuffer.append(nameItem[0]);
        titleBuffer.append(" ");
        titleBuffer.append(nameItem[1]);
        holder.titleView.setText(titleBuffer.toString());
        holder.subtitleView.setText(nameItem[2]);
        holder.statusImage.setImageResource(R.drawable.image_book);
        holder.imageBackground.setBackgroundColor(
                DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(R.color.base_white));
        holder.textBackground.setBackgroundColor(
                DigitizeApplication.getInstance().getApplicationContext().getResources().getColor(R.color.base_white));
    }

    /**
     * Caches the five child views of a row so binding skips findViewById.
     */
    private class LessonRankViewHolder{
        TextView titleView;
        TextView subtitleView;
        ImageView statusImage;
        RelativeLayout imageBackground;
        LinearLayout textBackground;
    }
}
