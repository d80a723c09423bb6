/*
 * Shows a PlanModel as a list that mixes header rows and word rows within one word_plan_item
 * layout, switching which part is visible for each item. Word rows render the word and its
 * explanation as HTML, a familiarity badge and a plan check mark whose state comes from the model.
 * The check mark carries its position in its tag so the shared click listener can tell rows apart.
 * Binding also writes each word's familiarity level back into its MemoItem from the model's map.
 */
package welderex.hub;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.tools.DigitizeTool;
import cn.telleto.android.digitize.view.BaseTextView;
import cn.telleto.android.digitize.view.FontCheckboxTextView;

import java.util.Map;

public class WordPlanAdapter extends BaseAdapter {

    /**
     * Holds the items, the in-plan state and the familiarity map. It stays null until setPlanModel
     * is called, and the list is empty until then.
     */
    private PlanModel memoList = null;
    /**
     * Taken from the model on each setPlanModel so that lookups by word id do not go through the
     * model.
     */
    private Map<String, Integer> familiarMap = null;
    private Context context = null;
    private View.OnClickListener clickListener = null;
    /**
     * When false, word rows hide the check mark; a change takes effect only when the list
     * refreshes.
     */
    private boolean mainColorEnabled = true;

    /**
     * The model must not be null here, since its familiar map is read at once; the refresh rebinds
     * every visible row.
     */
    public void setPlanModel(PlanModel memoList) {
        this.memoList = memoList;
        this.familiarMap = memoList.getFamiliarMap();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (memoList != null) ? memoList.getItemCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (memoList != null) ? memoList.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WordPlanViewHolder holder = null;

        // All rows share one layout, so one holder type serves both headers and words.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.word_plan_item, null);
            holder = new WordPlanViewHolder();
            holder.headContainer = convertView.findViewById(R.id.word_plan_item_head);
            holder.headText = (TextView) convertView.findViewById(R.id.word_plan_head_text);
            holder.bodyContainer = convertView.findViewById(R.id.word_plan_item_body);
            holder.wordView = (BaseTextView) convertView.findViewById(R.id.text_word);
            holder.introView = (BaseTextView) convertView.findViewById(R.id.text_intro);
            holder.levelView = (ImageView) convertView.findViewById(R.id.img_level);
            holder.planCheckbox = (FontCheckboxTextView) convertView.findViewById(R.id.img_is_plan);
            holder.familiarView = (ImageView) convertView.findViewById(R.id.text_familiar);
            convertView.setTag(holder);
        }
        else {
            holder = (WordPlanViewHolder) convertView.getTag();
        }

        MemoItem memoItem = (MemoItem) getItem(position);
        if (memoItem != null) {
            // Both containers are set on every bind because a reused view may have shown the other
            // kind of row.
            if (memoItem.isHeader()) {
                holder.headContainer.setVisibility(View.VISIBLE);
                holder.bodyContainer.setVisibility(View.GONE);
                holder.headText.setText(memoItem.getHeadContent());
            }
            else {
                holder.headContainer.setVisibility(View.GONE);
                holder.bodyContainer.setVisibility(View.VISIBLE);

                holder.planCheckbox.setOnClickListener(clickListener);
                holder.planCheckbox.setTextSize(36);
                // The position tag lets clickListener find which item was tapped.
                holder.planCheckbox.setTag(position);
                // Every recycled view is rebound through one branch. The enabled branch restores
                // the text colour and the check mark visibility that the disabled branch changes.
                if (mainColorEnabled) {
                    holder.planCheckbox.setVisibility(View.VISIBLE);
                    holder.planCheckbox.setTextColorRes(ResourceUtils.getColorByName("main_half_color"));
                    holder.planCheckbox.setChecked(memoList.isInPlan(memoItem));
                }
                else {
                    holder.planCheckbox.setTextColor(Color.RED);
                    holder.planCheckbox.setVisibility(View.INVISIBLE);
                }

                holder.wordView.setText(Html.fromHtml(DigitizeTool.handlerTag(memoItem.getWord())));
                holder.introView.setText(Html.fromHtml(DigitizeTool.handlerTag(memoItem.getExplain())));

                // 当前MemoItem所属MemoList无familiar则赋值默认值
                if (familiarMap != null && familiarMap.containsKey(memoItem.getWid())) {
                    memoItem.setFamiliar(familiarMap.get(memoItem.getWid()).intValue());
                }
                else {
                    memoItem.setFamiliar(1);
                }

                switch (memoItem.getFamiliar()) {
                    case 1:
                        holder.familiarView.setBackgroundResource(R.drawable.familiar01);
                        break;
                    case 2:
                        holder.familiarView.setBackgroundResource(R.drawable.familiar02);
                        break;
                    case 3:
                        holder.familiarView.setBackgroundResource(R.drawable.familiar03);
                        break;
                    case 4:
                        holder.familiarView.setBackgroundResource(R.drawable.familiar04);
                        break;
                    case 5:
                        holder.familiarView.setBackgroundResource(R.drawable.familiar05);
                        break;
                    default:
                        break;
                }

                // The level image is hidden on every word row.
                holder.levelView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public boolean getMainColorEnabled() {
        return mainColorEnabled;
    }

    public void setMainColorEnabled(boolean mainColorEnabled) {
        this.mainColorEnabled = mainColorEnabled;
    }

    /**
     * Caches both the header views and the body views of a row.
     */
    class WordPlanViewHolder {
        private View headContainer;
        private TextView headText;
        private View bodyContainer;
        public BaseTextView wordView;
        public BaseTextView introView;
        public ImageView levelView;
        public FontCheckboxTextView planCheckbox ;
        public ImageView familiarView;
    }

    /**
     * The context inflates rows, and the listener is attached to every plan check mark.
     */
    public WordPlanAdapter(Context mContext, View.OnClickListener listener) {
        this.context = mContext;
        this.clickListener = listener;
    }
}
