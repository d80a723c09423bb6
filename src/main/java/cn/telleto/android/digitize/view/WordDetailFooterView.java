/*
 * Builds a horizontal row of text cells either from a word list and a current position or from a
 * parent id, and reports taps to one listener. Each setter stores its input and rebuilds all cells
 * through refresh. A parent id and a word list exclude each other, so whichever of setWords or
 * setParentId ran last decides what is shown.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 词条详情页底部：列表中的上一个、下一个词条，或返回父词条
 */
public class WordDetailFooterView extends LinearLayout {

    public interface FooterItem {
        String getWord();

        /**
         * -1 上一个，1 下一个，0 父词条
         */
        int getDirection();
    }

    public interface OnFooterClickListener {
        void onFooterClick(FooterItem item);
    }

    private static class Item implements FooterItem {
        private final String word;
        private final int direction;

        Item(String word, int direction) {
            this.word = word;
            this.direction = direction;
        }

        @Override
        public String getWord() {
            return word;
        }

        @Override
        public int getDirection() {
            return direction;
        }
    }

    private int footerType = 0;
    private List<String> words = null;
    private int currentIndex = -1;
    private String parentId = null;
    private OnFooterClickListener listener = null;

    public WordDetailFooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public WordDetailFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 2 普通词条，5 课程词条
     */
    public void setFooterType(int type) {
        this.footerType = type;
    }

    public void setWords(List<String> words) {
        this.words = words;
        // Clearing parentId here, and words in setParentId, keeps only one mode alive.
        this.parentId = null;
        refresh();
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        refresh();
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
        this.words = null;
        refresh();
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        removeAllViews();
        // In parent mode there is one cell with direction 0 across the full width, and the list is
        // ignored.
        if (!TextUtils.isEmpty(parentId)) {
            addItem(new Item(parentId, 0), "\u2191", Gravity.CENTER);
            return;
        }
        // Nothing is shown without a list, or until setCurrentIndex gives a non-negative position.
        if (words == null || words.isEmpty() || currentIndex < 0) {
            return;
        }
        // A neighbour is picked only when it is in range. With words [a, b, c], index 0 gives next
        // b and no prev, and index 2 gives prev b. Index 5 gives neither, because 4 and 6 are both
        // past the last index.
        Item prev = currentIndex > 0 && currentIndex - 1 < words.size() ? new Item(words.get(currentIndex - 1), -1) : null;
        Item next = currentIndex + 1 < words.size() ? new Item(words.get(currentIndex + 1), 1) : null;
        // A missing neighbour still gets an empty cell that cannot be tapped, so the other one
        // keeps its start or end side.
        addItem(prev, prev != null ? "\u2039 " + prev.getWord() : "", Gravity.CENTER_VERTICAL | Gravity.START);
        addItem(next, next != null ? next.getWord() + " \u203a" : "", Gravity.CENTER_VERTICAL | Gravity.END);
    }

    private void addItem(final Item item, String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(gravity);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // This is 16 dp in pixels, for example 32 px at density 2.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        // The listener field is read at click time, so a listener set after refresh still gets
        // taps.
        if (item != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFooterClick(item);
                    }
                }
            });
        }
        // Width 0 with weight 1 gives each cell an equal share.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }
}
