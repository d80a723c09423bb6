/*
 * Feeds a list widget from a TermTree: getCount and getItem expose the tree's children as rows.
 * getView inflates the word_intro_item row only when no recycled view is given, and caches its
 * subviews in a ViewHolder stored as the view's tag. Every bind goes through bindItem, which hides
 * all cells and the arrow, then picks a binder by the tree's query string ("ex1", "ex2" or "yh",
 * compared ignoring case). Each binder draws an IntroItem one of three ways: a parent as a header
 * with an arrow, a data item as a grey left/right text pair, and any other child as a white row
 * with left text only.
 */
package welderex.hub;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.tools.DigitizeTool;
import cn.telleto.android.digitize.view.BaseTextView;

/**
 * 释文 Adapter
 */
public class IntroAdapter extends BaseAdapter {
    private static final String TAG = IntroAdapter.class.getSimpleName();
    private Context context = null;
    /**
     * Tree whose children are the rows; it stays null until setData is called, and while null the
     * adapter reports zero rows.
     */
    private TermTree data = null;
    private View.OnClickListener clickListener = null;

    /**
     * The context supplies colours through its resources and is used to inflate rows, so it must
     * stay valid while the list is shown.
     */
    public IntroAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Looks up every cell of a newly inflated row once and stores it in the holder, so binds on a
     * recycled row need no further lookups; the casts assume the layout declares these ids as
     * BaseTextView and ImageView.
     */
    private void initViews(ViewHolder viewHolder, View view) {
        viewHolder.rootView = view;
        viewHolder.headView = view.findViewById(R.id.intro_head_view);
        viewHolder.headTextView = (BaseTextView) view
                .findViewById(R.id.intro_head_text_view);
        viewHolder.bodyView = view.findViewById(R.id.intro_body_view);
        viewHolder.horizontalView = view.findViewById(R.id.intro_horizontal_view);
        viewHolder.leftTextView = (BaseTextView) view
                .findViewById(R.id.intro_left_text_view);
        viewHolder.rightTextView = (BaseTextView) view
                .findViewById(R.id.intro_right_text_view);
        viewHolder.verticalView = view.findViewById(R.id.intro_vertical_view);
        viewHolder.topTextView = (BaseTextView) view
                .findViewById(R.id.intro_top_text_view);
        viewHolder.middleTextView = (BaseTextView) view
                .findViewById(R.id.intro_middle_text_view);
        viewHolder.bottomTextView = (BaseTextView) view
                .findViewById(R.id.intro_bottom_text_view);

        viewHolder.arrowView = (ImageView) view.findViewById(R.id.intro_arrow);
    }

    /**
     * Binding used for the "ex1" query. It only turns on what the item needs and relies on
     * bindItem having hidden every cell first; a null item leaves the whole row hidden.
     */
    private void bindEx1(IntroItem introItem, ViewHolder viewHolder) {
        if (introItem != null) {
            if (introItem.isParent()) {
                // 父节点
                viewHolder.headView.setVisibility(View.VISIBLE);
                // The body stays hidden so a parent row shows only its title and its arrow.
                viewHolder.bodyView.setVisibility(View.GONE);
                // The background is set in every branch because a recycled row would otherwise
                // keep the colour of the item it last showed.
                viewHolder.rootView.setBackgroundColor(context.getResources()
                        .getColor(R.color.base_white));
                // 显示|隐藏 箭头视图
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                // 向上|向下 箭头
                viewHolder.arrowView
                        .setImageResource(R.drawable.word_index_vertical_arrow);
                // 选中|非选中 箭头
                viewHolder.arrowView.setSelected(introItem.isExpanded());
                // 设置 显示文本
                viewHolder.headTextView.setText(ResourceUtils.formatText(context, introItem
                        .getTitle()));
            } else {
                // Children split on isDataItem: a data item gets a second text column, a grey
                // background and the symbol typeface.
                if (introItem.isDataItem()) {
                    // 子节点 數據項
                    viewHolder.headView.setVisibility(View.GONE);
                    viewHolder.bodyView.setVisibility(View.VISIBLE);
                    // 顯示的數據項
                    viewHolder.horizontalView.setVisibility(View.VISIBLE);
                    // 背景顏色
                    viewHolder.rootView.setBackgroundColor(context.getResources()
                            .getColor(R.color.text_font_f0f0f0));
                    // 顯示|隱藏 箭頭視圖
                    viewHolder.arrowView.setVisibility(View.VISIBLE);
                    // 顯示 箭頭
                    viewHolder.arrowView.setImageResource(R.drawable.image_arrow);
                    // 顯示|隱藏 文本
                    viewHolder.leftTextView.setVisibility(View.VISIBLE);
                    // The right text is made visible only in this branch; the other branches leave
                    // it as bindItem left it, hidden.
                    viewHolder.rightTextView.setVisibility(View.VISIBLE);
                    // 設置 左側顯示文本;
                    viewHolder.leftTextView.setText(Html
                            .fromHtml(DigitizeTool.handlerTag(introItem
                                    .getText())));
                    // 設置 右側顯示文本
                    viewHolder.rightTextView.setText(introItem.getValue());
                    // The typeface is applied on each bind rather than at inflation; rows without
                    // a right value never show this view, so the typeface has no visible effect on
                    // them.
                    viewHolder.rightTextView.setTypeface(DigitizeApplication.getInstance().getSymbolTypeface());
                } else {
                    // 子节点 非數據項
                    viewHolder.headView.setVisibility(View.GONE);
                    // A non-data child uses the same body layout as a data item but with a white
                    // background, and its right text stays hidden.
                    viewHolder.bodyView.setVisibility(View.VISIBLE);
                    // 顯示的數據項
                    viewHolder.horizontalView.setVisibility(View.VISIBLE);
                    // 背景顏色
                    viewHolder.rootView.setBackgroundColor(context.getResources()
                            .getColor(R.color.base_white));
                    // 顯示|隱藏 箭頭視圖
                    viewHolder.arrowView.setVisibility(View.VISIBLE);
                    // 顯示 箭頭
                    viewHolder.arrowView.setImageResource(R.drawable.image_arrow);
                    // 顯示|隱藏 文本
                    viewHolder.leftTextView.setVisibility(View.VISIBLE);
                    // 設置 左側顯示文本
                    viewHolder.leftTextView.setText(Html
                            .fromHtml(DigitizeTool.handlerTag(introItem
                                    .getText())));
                }
            }
        }
    }

    /**
     * Binding used for the "ex2" query; it draws the same three cases with the same views, colours
     * and texts as bindEx1, written as a flat else-if chain.
     */
    private void bindEx2(IntroItem introItem, ViewHolder viewHolder) {
        if (introItem != null) {
            if (introItem.isParent()) {
                // 父节点
                viewHolder.headView.setVisibility(View.VISIBLE);
                viewHolder.bodyView.setVisibility(View.GONE);
                viewHolder.rootView.setBackgroundColor(context.getResources()
                        .getColor(R.color.base_white));
                // 显示|隐藏 箭头视图
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                // 向上|向下 箭头
                viewHolder.arrowView
                        .setImageResource(R.drawable.word_index_vertical_arrow);
                // 选中|非选中 箭头
                viewHolder.arrowView.setSelected(introItem.isExpanded());
                // 设置 显示文本
                viewHolder.headTextView.setText(ResourceUtils.formatText(context, introItem
                        .getTitle()));
            } else if (introItem.isDataItem()) {
                // 子节点 數據項
                viewHolder.headView.setVisibility(View.GONE);
                viewHolder.bodyView.setVisibility(View.VISIBLE);
                // 顯示的數據項
                viewHolder.horizontalView.setVisibility(View.VISIBLE);
                // 背景顏色
                viewHolder.rootView.setBackgroundColor(context.getResources()
                        .getColor(R.color.text_font_f0f0f0));
                // 顯示|隱藏 箭頭視圖
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                // 顯示 箭頭
                viewHolder.arrowView.setImageResource(R.drawable.image_arrow);
                // 顯示|隱藏 文本
                viewHolder.leftTextView.setVisibility(View.VISIBLE);
                viewHolder.rightTextView.setVisibility(View.VISIBLE);
                // 設置 左側顯示文本
                viewHolder.leftTextView.setText(Html
                        .fromHtml(DigitizeTool.handlerTag(introItem
                                .getText())));
                // 設置 右側顯示文本
                viewHolder.rightTextView.setText(introItem.getValue());
                // The symbol typeface is set on each bind, as in the ex1 data-item branch.
                viewHolder.rightTextView.setTypeface(DigitizeApplication.getInstance().getSymbolTypeface());
            } else {
                // 子节点 非數據項
                viewHolder.headView.setVisibility(View.GONE);
                viewHolder.bodyView.setVisibility(View.VISIBLE);
                // 顯示的數據項
                viewHolder.horizontalView.setVisibility(View.VISIBLE);
                // 背景顏色
                viewHolder.rootView.setBackgroundColor(context.getResources()
                        .getColor(R.color.base_white));
                // 顯示|隱藏 箭頭視圖
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                // 顯示 箭頭
                viewHolder.arrowView.setImageResource(R.drawable.image_arrow);
                // 顯示|隱藏 文本
                viewHolder.leftTextView.setVisibility(View.VISIBLE);
                // 設置 左側顯示文本
                viewHolder.leftTextView.setText(Html
                        .fromHtml(DigitizeTool.handlerTag(introItem
                                .getText())));
            }
        }
    }

    /**
     * Recycled rows keep whatever visibility the previous item set, so every cell is hidden first
     * and the chosen binder reveals only what its item needs. For example, a row that last showed
     * a data item and is reused for a parent would otherwise still show its left and right texts
     * under the header.
     */
    private void bindItem(ViewHolder viewHolder, int position) {
        // getItem returns the tree's child at this position; the cast assumes those children are
        // IntroItem instances.
        IntroItem introItem = (IntroItem) this.getItem(position);

        // 隱藏所有的單元格
        viewHolder.headView.setVisibility(View.GONE);

        viewHolder.bodyView.setVisibility(View.GONE);
        viewHolder.horizontalView.setVisibility(View.GONE);
        viewHolder.leftTextView.setVisibility(View.GONE);
        viewHolder.rightTextView.setVisibility(View.GONE);

        // The vertical cells are hidden here, and none of the three binders makes them visible, so
        // they never appear in this adapter's rows.
        viewHolder.verticalView.setVisibility(View.GONE);
        viewHolder.topTextView.setVisibility(View.GONE);
        viewHolder.middleTextView.setVisibility(View.GONE);
        viewHolder.bottomTextView.setVisibility(View.GONE);

        viewHolder.arrowView.setVisibility(View.GONE);

        // The query is read again on every bind. Any value other than the three names leaves the
        // row blank, since everything was just hidden. While data is null getCount reports zero
        // rows.
        if ("ex1".equalsIgnoreCase(this.data.getQuery())) {
            this.bindEx1(introItem, viewHolder);
        } else if ("ex2".equalsIgnoreCase(this.data.getQuery())) {
            this.bindEx2(introItem, viewHolder);
        } else if ("yh".equalsIgnoreCase(this.data.getQuery())) {
            this.bindYh(introItem, viewHolder);
        }
    }

    /**
     * Binding used for the "yh" query. It draws the same three cases with the same view settings
     * as the ex1 and ex2 binders.
     */
    private void bindYh(IntroItem item, ViewHolder holder) {
        if (item != null) {
            if (item.isParent()) {
                // 父节点
                holder.headView.setVisibility(View.VISIBLE);
                holder.bodyView.setVisibility(View.GONE);
                holder.rootView.setBackgroundColor(context.getResources().getColor(
                        R.color.base_white));

                // 显示|隐藏 箭头视图
                holder.arrowView.setVisibility(View.VISIBLE);
                // 向上|向下 箭头
                holder.arrowView.setImageResource(R.drawable.word_index_vertical_arrow);
                // 选中|非选中 箭头
                holder.arrowView.setSelected(item.isExpanded());

                // 设置 显示文本
                holder.headTextView.setText(ResourceUtils.formatText(context, item.getTitle()));
            } else {
                // Here too, only a data item gets the grey background and the right-hand value
                // column.
                if (item.isDataItem()) {
                    // 子节点 數據項
                    holder.headView.setVisibility(View.GONE);
                    holder.bodyView.setVisibility(View.VISIBLE);
                    // 顯示的數據項
                    holder.horizontalView.setVisibility(View.VISIBLE);
                    // 背景顏色
                    holder.rootView.setBackgroundColor(context.getResources().getColor(
                            R.color.text_font_f0f0f0));

                    // 顯示|隱藏 箭頭視圖
                    holder.arrowView.setVisibility(View.VISIBLE);
                    // 顯示 箭頭
                    holder.arrowView.setImageResource(R.drawable.image_arrow);

                    // 顯示|隱藏 文本
                    holder.leftTextView.setVisibility(View.VISIBLE);
                    // As in the other binders, this branch is the only one that shows the right
                    // text.
                    holder.rightTextView.setVisibility(View.VISIBLE);
                    // 設置 左側顯示文本;
                    holder.leftTextView.setText(Html
                            .fromHtml(DigitizeTool.handlerTag(item.getText())));
                    // 設置 右側顯示文本
                    holder.rightTextView.setText(item.getValue());
                    holder.rightTextView.setTypeface(DigitizeApplication.getInstance().getSymbolTypeface());
                } else {
                    // 子节点 非數據項
                    holder.headView.setVisibility(View.GONE);
                    holder.bodyView.setVisibility(View.VISIBLE);
                    // 顯示的數據項
                    holder.horizontalView.setVisibility(View.VISIBLE);
                    // 背景顏色
                    holder.rootView.setBackgroundColor(context.getResources().getColor(
                            R.color.base_white));

                    // 顯示|隱藏 箭頭視圖
                    holder.arrowView.setVisibility(View.VISIBLE);
                    // 顯示 箭頭
                    holder.arrowView.setImageResource(R.drawable.image_arrow);

                    // 顯示|隱藏 文本
                    holder.leftTextView.setVisibility(View.VISIBLE);
                    // 設置 左側顯示文本
                    holder.leftTextView.setText(Html
                            .fromHtml(DigitizeTool.handlerTag(item.getText())));
                }
            }
        }
    }

    /**
     * Replacing the tree and calling notifyDataSetChanged makes the list query getCount again and
     * rebind its visible rows; passing null empties the list.
     */
    public void setData(TermTree data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data != null ? this.data.getChildCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no tree is set. The position is passed to getChild unchecked, so the
        // list's requests (0 to getCount()-1) keep it in range.
        return this.data != null ? this.data.getChild(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a child across setData or a change
        // in child order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.debug(TAG, "getView()");
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder is attached as the tag. Otherwise the holder is read back from the tag set at
        // inflation.
        if (convertView == null) {
            Logger.debug(TAG, "convertView == null");
            // Inflated with a null parent, so layout params on the layout's root element are not
            // applied against the list.
            convertView = View.inflate(this.context, R.layout.word_intro_item, null);
            viewHolder = new ViewHolder();

            // 初始化視圖
            this.initViews(viewHolder, convertView);

            // 設置 單元格
            convertView.setTag(viewHolder);
        } else {
            Logger.debug(TAG, "convertView != null");
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 绑定数据
        this.bindItem(viewHolder, position);
        // The same view is returned whether it was inflated or recycled; bindItem has already
        // updated its cells.
        return convertView;
    }

    /**
     * 数据单元格
     */
    static class ViewHolder {
        // 根單元格
        public View rootView;

        // 父节点
        public View headView;
        public BaseTextView headTextView;

        // 子节点
        public View bodyView;

        // ×××××××××××××× 橫向數據項 ××××××××××××××
        public View horizontalView;
        /**
         * The left text gets the item text rendered as HTML after DigitizeTool.handlerTag; the
         * right text gets getValue unchanged.
         */
        public BaseTextView leftTextView;
        public BaseTextView rightTextView;

        // ×××××××××××××× 縱向數據項 ××××××××××××××
        public View verticalView;
        public BaseTextView topTextView;
        public BaseTextView middleTextView;
        public BaseTextView bottomTextView;

        // 箭头
        public ImageView arrowView;
    }
}
