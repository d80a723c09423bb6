/*
 * ImageView that also carries per-item values, so code that holds the view can read them back.
 * These are a position, level, sound id, collected and descending flags, a category id, a key and
 * a default-category flag. The extra members are plain getters and setters and do not affect
 * drawing.
 */
package cn.telleto.android.digitize.memo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CategoryImageView extends ImageView {
	private boolean defaultCateId = false;

	public boolean isDefaultCateId() {
		return defaultCateId;
	}

	public void setDefaultCateId(boolean defaultCateId) {
		this.defaultCateId = defaultCateId;
	}

	public CategoryImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Used when the view is inflated from XML; all three constructors only delegate to ImageView.
	 */
	public CategoryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CategoryImageView(Context context) {
		super(context);
	}
	
	/**
	 * Values that were never set read as 0, false or null.
	 */
	private int position;
	private int level;
	private String soundId;
	private boolean isCollected;
	private int cateId;
	private boolean isDesc;
	private String key;
	public int getCateId() {
		return cateId;
	}
	public String getKey() {
		return key;
	}
	public int getLevel() {
		return level;
	}
	public int getPosition() {
		return position;
	}
	public String getSoundId() {
		return soundId;
	}
	public boolean isCollected() {
		return isCollected;
	}
	public boolean isDesc() {
		return isDesc;
	}
	public void setCateId(int cateId) {
		this.cateId = cateId;
	}
	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}
	public void setDesc(boolean isDesc) {
		this.isDesc = isDesc;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setSoundId(String soundId) {
		this.soundId = soundId;
	}
	
}
