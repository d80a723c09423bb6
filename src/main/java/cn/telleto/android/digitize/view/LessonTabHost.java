/*
 * TabHost whose getTabWidget finds the tab bar by android.R.id.tabs among its own views on each
 * call.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;
import android.widget.TabWidget;

/**
 * 课程词表的 TabHost：标签栏取自自身布局中的 android:id/tabs，
 * 在视图尚未加入界面时（Fragment 的 onCreateView 中）也能取到
 */
public class LessonTabHost extends TabHost {

	public LessonTabHost(Context context) {
		super(context);
	}

	public LessonTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public TabWidget getTabWidget() {
		// This is null when no child view has that id.
		return (TabWidget) findViewById(android.R.id.tabs);
	}
}
