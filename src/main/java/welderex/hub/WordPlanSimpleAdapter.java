/*
 * Lists the words of a ProgressManager as plain word rows, reusing the word_plan_item layout with
 * its header part and plan check mark hidden. Every row shows the same familiarity badge, taken
 * from the plan's single level rather than from each word, and the level image is hidden on each
 * bound row. Views are cached in a view holder stored in each row's tag.
 */
package welderex.hub;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.tools.DigitizeTool;
import cn.telleto.android.digitize.view.BaseTextView;
import cn.telleto.android.digitize.view.FontCheckboxTextView;

public class WordPlanSimpleAdapter extends BaseAdapter {

    /**
     * Supplies the item count, the items and one shared familiarity level; while it is null the
     * list is empty.
     */
    private ProgressManager plan = null;
    private Context context = null;

    /**
     * Replacing the plan refreshes the list at once, so visible rows rebind to the new items.
     */
    public void setPlan(ProgressManager plan) {
        this.plan = plan;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (plan != null)?plan.getItemCount():0;
    }

    @Override
    public Object getItem(int position) {
        return (plan != null)?plan.getItem(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleWordPlanViewHolder holder = null;

        // Rows are inflated with the constructor's context. Header text is never bound here, so
        // the holder does not look it up.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.word_plan_item, null);
            holder = new SimpleWordPlanViewHolder();
            holder.headContainer = convertView.findViewById(R.id.word_plan_item_head);
            holder.bodyContainer = convertView.findViewById(R.id.word_plan_item_body);
            holder.wordView = (BaseTextView) convertView.findViewById(R.id.text_word);
            holder.introView = (BaseTextView) convertView.findViewById(R.id.text_intro);
            holder.levelView = (ImageView) convertView.findViewById(R.id.img_level);
            holder.planCheckbox = (FontCheckboxTextView) convertView.findViewById(R.id.img_is_plan);
            holder.familiarView = (ImageView) convertView.findViewById(R.id.text_familiar);
            convertView.setTag(holder);
        }
        else {
            holder = (SimpleWordPlanViewHolder) convertView.getTag();
        }

        MemoItem memoItem = (MemoItem) getItem(position);
        if (memoItem != null) {
                // The header and the check mark are hidden on every bind, since the layout is
                // shared with WordPlanAdapter, where they can be shown.
                holder.headContainer.setVisibility(View.GONE);
                holder.bodyContainer.setVisibility(View.VISIBLE);
                holder.planCheckbox.setVisibility(View.GONE);
                holder.wordView.setText(Html.fromHtml(DigitizeTool.handlerTag(memoItem.getWord())));
                holder.introView.setText(Html.fromHtml(DigitizeTool.handlerTag(memoItem.getExplain())));

                // The badge is chosen per plan, not per word: when getFamiliar() returns 2, every
                // row uses familiar02.
                switch (plan.getFamiliar()) {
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
                holder.levelView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the same views as WordPlanAdapter's holder, minus the header text.
     */
    class SimpleWordPlanViewHolder {
        private View headContainer;
        private View bodyContainer;
        public BaseTextView wordView;
        public BaseTextView introView;
        public ImageView levelView;
        public FontCheckboxTextView planCheckbox ;
        public ImageView familiarView;
    }

    /**
     * The context is kept only to inflate rows.
     */
    public WordPlanSimpleAdapter(Context mContext) {
        this.context = mContext;
    }
}
