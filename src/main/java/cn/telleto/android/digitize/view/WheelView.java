/*
 * Draws a vertical picker wheel. Items come from a WheelViewAdapter and are built into
 * itemsLayout, a LinearLayout that is never attached as a child. They are painted by translating
 * the canvas so that currentItem sits in the middle of the view. Touch events go to a
 * WheelScroller, whose callbacks drive scrollByPixels; that method adds to scrollOffset and moves
 * currentItem once the drag passes half an item. Each onDraw runs relayout, which recycles views
 * outside getItemsRange through WheelRecycler and adds the missing ones. currentItem,
 * scrollOffset, firstItemIndex and the cached itemHeight are the shared state, and setAdapter must
 * come before setCurrentItem, which is ignored without an adapter.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.ItemsRange;
import welderex.hub.OnWheelChangedListener;
import welderex.hub.OnWheelClickedListener;
import welderex.hub.OnWheelScrollListener;
import welderex.hub.WheelRecycler;
import welderex.hub.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖排滚轮，显示{@link WheelViewAdapter}提供的item。
 */
public class WheelView extends View {
    /**
     * 计算期望高度时使用的item间距系数
     */
    private static final int ITEM_PADDING_FACTOR = 10;
    /**
     * Zero, so the padding terms it feeds into measuring and layout add nothing.
     */
    private static final int DEFAULT_OFFSET = 0;
    private static final int[] SHADOW_COLORS = new int[]{0xFF111111,
            0x00AAAAAA, 0x00AAAAAA};

    private WheelScroller scroller;
    /**
     * Pixel shift of the drawn items from the rest position of currentItem. A positive value moves
     * them down and, in scrollByPixels, selects lower indexes.
     */
    private int scrollOffset;

    /**
     * 当前选中的item
     */
    private int currentItem = 0;

    /**
     * 滚轮上可见的item数
     */
    private int visibleItems = 5;
    /**
     * Item height
     */
    private int itemHeight = 0;
    /**
     * Center Item Drawble
     */
    private Drawable centerDrawable;

    /**
     * Top and bottom shadows colors
     */
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    /**
     * Item layouts recycler
     */
    private WheelRecycler recycler = new WheelRecycler(this);
    /**
     * Whether the wheel is cyclic
     */
    boolean cyclic = false;
    /**
     * Wheel adapter
     */
    private WheelViewAdapter adapter;

    /**
     * Listeners
     */
    private List<OnWheelChangedListener> changeListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollListeners = new LinkedList<OnWheelScrollListener>();
    /**
     * Scrolling listener
     */
    WheelScroller.ScrollerListener scrollerListener = new WheelScroller.ScrollerListener() {
        // Sends the finish notice only if onStarted ran, then drops any leftover offset so the
        // items redraw at rest.
        public void onFinished() {
            if (isScrolling == true) {
                notifyScrollingFinished();
                isScrolling = false;
            }
            scrollOffset = 0;
            invalidate();
        }

        // Hands any offset of more than one pixel back to the scroller, with time 0, to settle the
        // wheel.
        public void onJustify() {
            if (Math.abs(scrollOffset) > 1) {
                scroller.scroll(scrollOffset, 0);
            }

        }

        public void onStarted() {
            isScrolling = true;
            notifyScrollingStarted();
        }

        // Caps the offset at one view height in either direction and stops the scroller at that
        // point.
        public void onScroll(int distance) {
            scrollByPixels(distance);
            int height = getHeight();
            if (scrollOffset > height) {
                scrollOffset = height;
                scroller.stopScrolling();
            } else if (scrollOffset < -height) {
                scrollOffset = -height;
                scroller.stopScrolling();
            }
        }
    };

    private List<OnWheelClickedListener> clickListeners = new LinkedList<OnWheelClickedListener>();
    /**
     * The index of the first item held in the items layout.
     */
    private int firstItemIndex;
    /**
     * The container which just holds items.
     * 在该container内对item的view进行recycle利用。
     */
    private LinearLayout itemsLayout;

    /**
     * Flag indicate using the scroll mode.
     */
    private boolean isScrolling;

    /**
     * Adapter data observer
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A data change recycles the current views but keeps the caches; onInvalidated below
            // drops the caches too.
            WheelView.this.invalidateItems(false);
        }

        @Override
        public void onInvalidated() {
            WheelView.this.invalidateItems(true);
        }
    };

    /**
     * Constructor.
     */
    public WheelView(Context context) {
        super(context);
        initScroller(context);
    }

    /**
     * Constructor.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    /**
     * Constructor.
     */
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    /**
     * Removes items layouts.
     *
     * @param clearCaches whether the cached views are dropped too
     */
    public void invalidateItems(boolean clearCaches) {
        // Dropping the caches also resets scrollOffset. The lighter path recycles every child by
        // passing an empty range.
        if (clearCaches) {
            recycler.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollOffset = DEFAULT_OFFSET;
        } else {
            if (itemsLayout != null) {
                recycler.recycleItems(itemsLayout, firstItemIndex, new ItemsRange());
            }
        }
        invalidate();
    }

    /**
     * Invalidates layout
     */
    private void relayout() {
        // Measures and lays out itemsLayout at the view's current size only when updateItems
        // reports a change.
        if (updateItems()) {
            measureItemsWidth(getWidth(), MeasureSpec.EXACTLY);
            layoutItems(getWidth(), getHeight());
        }
    }

    /**
     * Initializes scroller
     */
    private void initScroller(Context context) {
        // The scroller reports back through scrollerListener.
        scroller = new WheelScroller(getContext(), scrollerListener);
    }

    /**
     * 设置布局内item的个数。
     * 要状态切换时立即更新，请使用 {@link #invalidate()}。
     *
     * @param count 数目
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    /**
     * 返回布局内可见item的个数。
     *
     * @return 数目
     */
    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * 滚轮是否被定义为循环模式.
     *
     * @return 是否为循环模式
     */
    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * 向wheel滚轮添加变化监听器
     *
     * @param listener 需要添加的监听器
     */
    public void addChangeListener(OnWheelChangedListener listener) {
        changeListeners.add(listener);
    }

    /**
     * 向滚轮添加滚动监听器
     *
     * @param listener 需要添加的监听器
     */
    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * 向滚轮添加点击监听器
     *
     * @param listener 添加的监听器
     */
    public void addClickListener(OnWheelClickedListener listener) {
        clickListeners.add(listener);
    }

    /**
     * Removes wheel changed listener
     *
     * @param listener the listener
     */
    public void removeChangeListener(OnWheelChangedListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Removes wheel scrolling listener
     *
     * @param listener the listener
     */
    public void removeScrollListener(OnWheelScrollListener listener) {
        scrollListeners.remove(listener);
    }

    /**
     * Removes wheel clicking listener
     *
     * @param listener the listener
     */
    public void removeClickListener(OnWheelClickedListener listener) {
        clickListeners.remove(listener);
    }

    /**
     * Notifies changing listeners
     *
     * @param oldValue the old wheel value
     * @param newValue the new wheel value
     */
    protected void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changeListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Notifies clicking listeners
     *
     * @param index the clicked item index
     */
    protected void notifyClick(int index) {
        for (OnWheelClickedListener listener : clickListeners) {
            listener.onItemClicked(this, index);
        }
    }

    /**
     * Notifies listeners about starting scrolling
     */
    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollListeners) {
            listener.onScrollingStarted(this);
        }
    }

    /**
     * Notifies listeners about ending scrolling
     */
    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * 将滚轮滚动指定的item数。
     */
    public void animateScrollBy(int items, int time) {
        // The pending offset is subtracted, so the part already dragged counts toward the
        // distance. With 40px items and an offset of 10, moving 2 items scrolls 70px.
        int distance = items * getItemHeight() - scrollOffset;
        scroller.scroll(distance, time);
    }

    /**
     * 设置滚动使用的插值器。
     *
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.setInterpolator(interpolator);
    }

    /**
     * 停止滚动。
     */
    public void stopScrolling() {
        scroller.stopScrolling();
    }

    /**
     * 为圆轮设置适配器的方法。
     *
     * @param adapter the adapter
     */
    public void setAdapter(WheelViewAdapter adapter) {
        // Moves the data observer from the old adapter to the new one, then clears all cached
        // views and the offset.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }

        invalidateItems(true);
    }

    /**
     * 返回滚轮的适配器
     *
     * @return the adapter
     */
    public WheelViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * 返回当前item索引
     *
     * @return the current item index
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 不带动画地为wheel指定某个item。
     *
     * @param item 所指定的item
     */
    public void setCurrentItem(int item) {
        setCurrentItemAnimated(item, false);
    }

    /**
     * 为wheel指定某个item。
     *
     * @param item       所指定的item
     * @param animated   animated 是否支持动画效果
     */
    public void setCurrentItemAnimated(int item, boolean animated) {
        // Calls are ignored while there is no adapter or the adapter has no items.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = adapter.getItemsCount();

        // Out-of-range indexes are dropped unless the wheel is cyclic, which wraps them: with 24
        // items, -1 becomes 23 and 25 becomes 1.
        if (item < 0 || item >= itemCount) {
            if (cyclic) {
                while (item < 0) {
                    item += itemCount;
                }
                item %= itemCount;
            } else {
                return;
            }
        }
        if (item != currentItem) {
            if (animated) {
                // Cyclic wheels take the shorter way round. Going from 1 to 23 with 24 items, the
                // direct path is 22 and the wrapped one is 24 + 1 - 23 = 2, so the wheel animates
                // by -2 items.
                int itemsToScroll = item - currentItem;
                if (cyclic) {
                    int scroll = itemCount + Math.min(item, currentItem)
                            - Math.max(item, currentItem);
                    if (scroll < Math.abs(itemsToScroll)) {
                        itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
                    }
                }
                animateScrollBy(itemsToScroll, 0);
            } else {
                // The offset is reset here, which is why scrollByPixels saves it before calling
                // this method. Change listeners are notified even when the change comes from a
                // drag.
                scrollOffset = 0;
                int old = currentItem;
                currentItem = item;
                notifyChanged(old, currentItem);
                invalidate();
            }
        }
    }

    /**
     * 为wheel定义是否为循环模式。
     *
     * @param isCyclic 是否循环
     */
    public void setCyclic(boolean isCyclic) {
        this.cyclic = isCyclic;
        // Keeps the cached views; only the current children are recycled.
        invalidateItems(false);
    }

    /**
     * 确保滚轮的item布局正常运行。
     *
     * @return true if the items have changed
     */
    private boolean updateItems() {
        // getItemsRange returns null while the item height is 0, and range is dereferenced below,
        // so a non-zero item height is required here.
        ItemsRange range = getItemsRange();
        boolean isItemsChanged = false;
        if (itemsLayout != null) {
            // Recycles the children outside range and returns the index of the first child kept; a
            // different first index counts as a change.
            int first = recycler.recycleItems(itemsLayout, firstItemIndex, range);
            isItemsChanged = firstItemIndex != first;
            firstItemIndex = first;
        } else {
            ensureItemsLayout();
            isItemsChanged = true;
        }

        // The items also count as changed when the children no longer cover exactly the range.
        if (!isItemsChanged) {
            isItemsChanged = !(firstItemIndex == range.getFirst() && itemsLayout
                    .getChildCount() == range.getCount());
        }

        // If the kept children start inside the range, the missing items above are prepended one
        // by one. Otherwise the layout restarts at the range's first index.
        if (firstItemIndex > range.getFirst() && firstItemIndex <= range.getLast()) {
            for (int i = firstItemIndex - 1; i >= range.getFirst(); i--) {
                if (addItem(i, true)) {
                    firstItemIndex = i;
                } else {
                    break;
                }
            }
        } else {
            firstItemIndex = range.getFirst();
        }

        int first = firstItemIndex;
        // Appends until the layout holds range.getCount() children. While nothing has been added
        // yet, each failed add moves first forward, so firstItemIndex names the first view
        // actually present.
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            if (!addItem(firstItemIndex + i, false)
                    && itemsLayout.getChildCount() == 0) {
                ++first;
            }
        }
        firstItemIndex = first;

        return isItemsChanged;
    }

    /**
     * 为列表中的item创建或者复用一个item的view.
     *
     * @param index      the item index
     * @param atStart    如果为true，添加到面板的开头
     * @return true if corresponding item exists and is added
     */
    private boolean addItem(int index, boolean atStart) {
        // Returns false when getItemView gives no view, as happens with no adapter or an empty
        // one.
        View item = getItemView(index);
        if (item != null) {
            if (atStart) {
                itemsLayout.addView(item, 0);
            } else {
                itemsLayout.addView(item);
            }
            return true;
        }

        return false;
    }

    /**
     * 在容器内计算能被展示出的item的范围。
     *
     * @return 能被展示出的item范围。
     *         item高度为0时返回null。
     */
    private ItemsRange getItemsRange() {
        if (getItemHeight() == 0) {
            return null;
        }

        // Example with 40px items, a 120px view and currentItem 10: count grows from 1 to 3,
        // giving items 9 to 11. With scrollOffset 50, the positive offset lowers first to 8 and
        // raises count to 4, and 50 / 40 = 1 more row gives items 7 to 11.
        int first = currentItem;
        int count = 1;

        while (count * getItemHeight() < getHeight()) {
            first--;
            count += 2;
        }

        if (scrollOffset != 0) {
            if (scrollOffset > 0) {
                first--;
            }
            count++;

            int emptyItems = scrollOffset / getItemHeight();
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new ItemsRange(first, count);
    }

    /**
     * 先计算item,然后测量item。
     *
     * @param widthSize 取决于view的宽度。
     * @param mode      它的MeasureSpec模式
     * @return width of items
     */
    private int measureItemsWidth(int widthSize, int mode) {
        int width = widthSize;
        // Creates the drawables while measuring, so drawCenterDrawable has one to draw.
        initDrawables();

        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The first pass measures the children unconstrained to find their natural width.
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(DEFAULT_OFFSET, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, heightSpec);

        int measuredWidth = itemsLayout.getMeasuredWidth();

        // Without an exact width, the natural width is used unless the suggested minimum is
        // larger, and AT_MOST then caps it at the offered size.
        if (mode != MeasureSpec.EXACTLY) {
            int maxWidth = DEFAULT_OFFSET;
            int desiredWidth = maxWidth + measuredWidth;

            width = Math.max(desiredWidth, getSuggestedMinimumWidth());

            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }

        // The second pass fixes every child to the final width, while the height stays
        // unconstrained so each child keeps its own.
        widthSpec = MeasureSpec.makeMeasureSpec(width + DEFAULT_OFFSET,
                MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec(DEFAULT_OFFSET,
                MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, heightSpec);

        return width;
    }

    /**
     * 计算view的期望高度。
     * @param layout       the view with items
     * @return its height
     */
    private int getDesiredHeight(LinearLayout layout) {
        // Takes the first child's measured height and caches it as the item height.
        if (layout != null && layout.getChildAt(0) != null) {
            itemHeight = layout.getChildAt(0).getMeasuredHeight();
        }

        // With 40px items and 3 visible, this is 120 minus 40 * 10 / 50 = 8, giving 112.
        int desired = itemHeight * visibleItems - itemHeight
                * ITEM_PADDING_FACTOR / 50;

        return Math.max(desired, getSuggestedMinimumHeight());
    }

    /**
     * 计算item高
     * @return the item height
     */
    private int getItemHeight() {
        // Once non-zero, the height is cached and never read again, so later changes in item size
        // are not picked up.
        if (itemHeight != 0) {
            return itemHeight;
        }

        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            return itemHeight;
        }

        // This fallback is not cached, and it is 0 before the view has a height.
        return getHeight() / visibleItems;
    }

    /**
     * 返回一个特定item的view。
     *
     * @param index   the item index
     * @return item's view or null
     */
    private View getItemView(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }
        int count = adapter.getItemsCount();
        View view;
        // Outside the data range in non-cyclic mode, the adapter supplies an empty item, so the
        // layout still gets a placeholder row.
        if (!isItemIndexValid(index)) {
            view = adapter.getEmptyItem(recycler.getEmptyItem(), itemsLayout);
        } else {
            // Negative cyclic indexes wrap, so with 24 items -3 becomes 21.
            while (index < 0) {
                index = count + index;
            }

            int modelIndex = index % count;
            view = adapter.getItem(modelIndex, recycler.getItem(), itemsLayout);
        }
        return view;
    }

    /**
     * Tests if item index is valid
     */
    private boolean isItemIndexValid(int index) {
        return adapter != null && adapter.getItemsCount() > 0
                && (cyclic || index >= 0 && index < adapter.getItemsCount());
    }

    /**
     * 确保在容器中显示item的面板可用。
     */
    private void ensureItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    private void drawItems(Canvas canvas) {
        canvas.save();

        // Example: currentItem 10, firstItemIndex 8, 40px items and a 120px view give top = -(80 +
        // (40 - 120) / 2) = -40. Item 10, which sits 80px into the layout, is therefore drawn from
        // 40 to 80, the middle of the view, and scrollOffset then shifts everything by the drag.
        int top = -((currentItem - firstItemIndex) * getItemHeight() + (getItemHeight() - getHeight()) / 2) + scrollOffset;
        canvas.translate(0, top);

        // itemsLayout has no parent, since a plain View cannot hold children, so it is drawn by
        // hand here.
        itemsLayout.draw(canvas);

        canvas.restore();
    }

    /**
     * 在wheel view顶部绘制阴影渐变。
     *
     * @param canvas the canvas for drawing
     */
    private void drawTopShadow(Canvas canvas) {
        int height = (int) (1.5 * getItemHeight());
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
    }

    /**
     * 初始化滚动条上移动标志
     */
    private void initDrawables() {
        if (centerDrawable == null) {
            centerDrawable = getContext().getResources().getDrawable(
                    R.drawable.bottomtab_default);
        }
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    SHADOW_COLORS);
        }

        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    SHADOW_COLORS);
        }
        setBackgroundResource(R.drawable.wheel_bg_img);
    }

    /**
     * 绘制前景滚动标志
     *
     * @param canvas the canvas for drawing
     */
    private void drawCenterDrawable(Canvas canvas) {
        // With 40px items, offset is (int)(20 * 1.2) = 24, so in a 120px view the band spans 41 to
        // 79 after the 5px insets.
        int center = getHeight() / 2;
        int offset = (int) (getItemHeight() / 2 * 1.2);
        centerDrawable.setBounds(0 , center - offset + 5, getWidth() , center
                + offset - 5);
        centerDrawable.draw(canvas);

    }


    /**
     * 重写的onMeasure
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        // Prepare view for accurate measurement
        prepareItems();

        // prepareItems runs first so the width is measured from real item views.
        width = measureItemsWidth(widthSize, widthMode);

        // Unless the height is exact, it comes from the first item's height and visibleItems, and
        // AT_MOST takes the smaller of that and the offered size.
        if (heightMode != MeasureSpec.EXACTLY) {
            int desired = getDesiredHeight(itemsLayout);

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(desired, heightSize);
            } else {
                height = desired;
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Prepares view for accurate measurement
     */
    private void prepareItems() {
        // Recycles every current child, then fills the visible window afresh.
        if (itemsLayout != null) {
            recycler.recycleItems(itemsLayout, firstItemIndex, new ItemsRange());
        } else {
            ensureItemsLayout();
        }

        // Adds items from the bottom of the window upward, each at index 0, so the children end up
        // in ascending order. With currentItem 10 and 3 visible, 11, 10 and then 9 are added,
        // leaving 9, 10, 11 and firstItemIndex 9. The field is set only by successful adds.
        int firstItemIndex = currentItem + visibleItems / 2;
        for (int i = firstItemIndex; i >= currentItem - visibleItems / 2; i--) {
            if (addItem(i, true)) {
                this.firstItemIndex = i;
            }
        }
    }

    /**
     * @see View#onLayout
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Sizes itemsLayout to the whole view.
        layoutItems(right - left, bottom - top);
    }

    /**
     * 为滚动面板布局。
     * @param width  the wheel width
     * @param height the wheel height
     */
    private void layoutItems(int width, int height) {
        itemsLayout.layout(0, 0, width-DEFAULT_OFFSET, height);
    }

    /**
     * 重载的onDraw
     *
     * @see View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no items, nothing is drawn beyond the background.
        if (adapter != null && adapter.getItemsCount() > 0) {
            relayout();
            drawItems(canvas);
            drawCenterDrawable(canvas);
        }
        Paint pt1 = new Paint(Paint.ANTI_ALIAS_FLAG);// 创建一个画笔
        int c = Color.parseColor("#666666");
        pt1.setColor(c);// 设置画笔颜色
    }

    /**
     * 触控事件的处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel, or one without an adapter, consumes the event without scrolling.
        if (!isEnabled() || getAdapter() == null) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!isScrolling) {
                    // Scroll to center the clicked item
                    int scroll = ((int) event.getY() - getHeight() / 2);
                    if (scroll > 0) {
                        scroll += getItemHeight() / 2;
                    } else {
                        scroll -= getItemHeight() / 2;
                    }
                    scroll = scroll / getItemHeight();
                    if (scroll != 0 && isItemIndexValid(currentItem + scroll)) {
                        notifyClick(currentItem + scroll);
                    }
                }
                break;
        }
        // Every event, taps included, still reaches the scroller.
        return scroller.onTouchEvent(event);
    }

    /**
     * Scrolls the wheel
     * @param delta the scrolling value
     */
    private void scrollByPixels(int delta) {
        // Example with 40px items and currentItem 10: an offset of 90 gives count 2 and a
        // remainder of 10, within half an item, so item 8 is selected and 90 - 80 = 10 is left. At
        // 70, count is 1 but the remainder of 30 exceeds 20, so the wheel also moves to 8 and
        // leaves -10.
        scrollOffset += delta;

        int itemHeight = getItemHeight();
        int count = scrollOffset / itemHeight;

        int pos = currentItem - count;
        int itemCount = adapter.getItemsCount();

        int fixPos = scrollOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        // Cyclic wheels wrap the position into 0 to itemCount - 1.
        if (cyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            // normalize the cycled position
            while (pos < 0) {
                pos += itemCount;
            }

            pos %= itemCount;
        } else {
            // Non-cyclic wheels clamp to the first or last item, with count set so the offset
            // keeps the excess drag; rounding past half an item applies only away from the ends.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        // Saved because setCurrentItemAnimated resets scrollOffset to 0.
        int offset = scrollOffset;
        if (pos != currentItem) {
            setCurrentItemAnimated(pos, false);
        } else {
            invalidate();
        }

        // update offset

        scrollOffset = offset - count * itemHeight;
        // Keeps the offset below twice the view height.
        if (scrollOffset > getHeight()) {
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }

    }
}
