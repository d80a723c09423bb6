/*
 * Horizontal strip of tab-like text items with an underline cursor. addItems builds one TextView
 * per item, records its id by list position and sizes the cursor to the item width. A click goes
 * through selectItem, which slides the cursor to the chosen column and updates selectedIndex
 * before the listener is told. Cursor positions and scroll targets are multiples of itemWidth, so
 * setItemWidth has to come before addItems. Only the constructor that takes attributes inflates
 * the layout and finds the container, cursor and scroll view.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import java.util.HashMap;
import java.util.List;

public class ColumnItemView extends FrameLayout {


	public ImageView cursorView = null;
	private Context context;
	private OnItemSelectListener listener;
	private int selectedIndex = 0;
	/**
	 * Maps list position to the view id assigned in addItems, which is position plus 1000, so
	 * selectItem can find the old and new views.
	 */
	private HashMap<Integer, Integer> indexToId= new HashMap<Integer, Integer>();
	private LinearLayout container = null;
	private LinearLayout.LayoutParams itemLayoutParams = null;
	private int itemWidth = 150;
	private int cursorWidth = 0;
	private int cursorHeight = 2;
	/**
	 * Pixel offset where the cursor currently rests; each animation starts from it, and it is then
	 * set to the new column's left edge.
	 */
	private int scrollOffset = 0;
	private Animation cursorAnimation = null;
	private HorizontalScrollView scrollView = null;
	
	public ColumnItemView (Context context) {
		super(context);
		this.context = context;
	}
	
	public ColumnItemView (Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		   
        LayoutInflater.from(context).inflate(R.layout.column_item_view, this);        
        container = (LinearLayout)findViewById(com.mobile.auth.R.id.container);        
        cursorView = (ImageView)findViewById(R.id.ivCursor);     
        
	    scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView);
		// On any move every child item is made visible; returning false leaves the scrolling
		// itself to the scroll view.
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					for (int i = 0; i < container.getChildCount(); i++) {
						container.getChildAt(i).setVisibility(View.VISIBLE);
					}
				}
				return false;
			}});
	}
	
	public ColumnItemView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The cursor is sized to one item width and 2 pixels high. Its layout params are cast to
	 * LinearLayout.LayoutParams, so its parent in the layout must be a LinearLayout.
	 */
	private void updateCursor() {
		cursorWidth = itemWidth;
		cursorView = (ImageView)findViewById(R.id.ivCursor);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
	    params.width = cursorWidth;
	    params.height = cursorHeight;
	    cursorView.setLayoutParams(params);
	}
	
	public void setItemWidth(int width) {
		itemWidth = width;
	}
	
	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}
	
	private void setItemSelected(TextView text, boolean _selected) {
		text.setTextColor(getResources().getColor(R.color.base_black));
		text.setBackgroundColor(getResources().getColor(R.color.base_white));
	}
	
	public void addItems(List<PronTrainItem> items) {
		// One shared params object gives each item the current itemWidth and its natural height.
		itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);		
		for (int i = 0; i < items.size(); i++) {		
        	TextView temp = new TextView(context);        	
        	temp.setText(items.get(i).getPhonetic());
        	temp.setGravity(Gravity.CENTER);
        	temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        	temp.setEllipsize(TextUtils.TruncateAt.END);
        	temp.setSingleLine(true);
        	// Ids start at 1000, so the third item gets 1002.
        	int id = i + 1000; 
        	temp.setId(id);
        	temp.setTag(new ItemTag(i, id, items.get(i)));
        	temp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the already selected item does nothing; otherwise the cursor moves
                    // first and the listener then receives the new selectedIndex.
                    ItemTag _item = (ItemTag) v.getTag();            
                    if (_item.getIndex() != selectedIndex) {
                    	selectItem(_item.getIndex());
                    	//通知前端选中的item编号
                    	listener.onItemSelected(v, _item.getItem(), selectedIndex);
                    }                                            
                }
            });
        	// selectedIndex starts at 0, so before any click the first item is the selected one.
        	if (i == selectedIndex) {
        		setItemSelected(temp, true);
        	} else {
        		setItemSelected(temp, false);
        	}
        	indexToId.put(i, id);
        	container.addView(temp, itemLayoutParams);
		}
        updateCursor();        
	}	
	
	public void selectItem(int index) {
		if (index == selectedIndex) {
            return;
        }
        // With itemWidth 150, moving to index 2 animates the cursor from scrollOffset to 300
        // pixels over 300 ms. fillAfter keeps the cursor drawn there after the animation ends.
        cursorAnimation = new TranslateAnimation(scrollOffset, itemWidth * index, 0, 0);
        cursorAnimation.setFillAfter(true);// DO NOT CHANGE POSITION
        cursorAnimation.setDuration(300);
        cursorView.startAnimation(cursorAnimation);
        scrollOffset = itemWidth * index;
        // Both lookups go through indexToId, so index must be a position added by addItems.
        setItemSelected((TextView) container.findViewById(indexToId.get(selectedIndex)), false);
        setItemSelected((TextView) container.findViewById(indexToId.get(index)), true);
        selectedIndex = index;
	}	
	
	public void smoothScrollToItem(int startIndex, int endIndex) {
	    if (scrollView != null) {
	    	// Both arguments are multiplied by itemWidth and passed as x and y, so with width 150,
	    	// positions 2 and 4 give smoothScrollTo(300, 600).
	    	int distanceX = startIndex * itemWidth;
	    	int distanceY = endIndex * itemWidth;
	    	scrollView.smoothScrollTo(distanceX, distanceY);
	    }
	}
	
	public void scrollToPosition(int distanceX, int distanceY) {
	    if (scrollView != null) {
	    	scrollView.smoothScrollTo(distanceX, distanceY);
	    }
	}	
	
	public interface OnItemSelectListener {
		void onItemSelected(View v, PronTrainItem phonetic, int index);		
	}
	
	/**
	 * Tag stored on each item view. The constructor takes position, view id and item; getIndex
	 * returns the position, getId the view id and getItem the item.
	 */
	private class ItemTag {
	    private int item;
	    private int index;
	    private PronTrainItem id;

	    public ItemTag(int item, int index,PronTrainItem s) {
	        this.item = item;
	        this.index = index;
	        this.id = s;
	    }	    
	    public PronTrainItem getItem() {
	        return this.id;
	    }
	    public int getIndex() {
	        return this.item;
	    }
	    public int getId() {
	        return this.index;
	    }
	    public void setItem(PronTrainItem s) {
	        this.id = s;
	    }
	    public void setIndex(int item) {
	        this.item = item;
	    }
	    public void setId(int index) {
	        this.index = index;
	    }
	}

}
