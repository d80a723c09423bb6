/*
 * Feeds an expandable list in which each group is a LessonGroup and each child is one of that
 * group's OffLineCiku items. setLessonGroupList installs the data and asks the list to redraw. The
 * framework then calls the count, item and view methods. Each of these checks positions against
 * that list and falls back to zero, null or the unchanged convertView. Rows are inflated once and
 * then reused through holder objects kept in the view tag. One click listener from the constructor
 * goes on every group and child button, and each group button's label follows
 * CikuDownloadManager's status for that group.
 */
package cn.telleto.android.digitize.lesson;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.LessonDownLoadChildBtn;
import cn.telleto.android.digitize.view.LessonDownLoadGroupBtn;

import welderex.hub.CikuDownloadManager;
import welderex.hub.StringUtils2;

import java.util.List;

public class LessonDownLoadAdapter extends BaseExpandableListAdapter {
	private Context context = null;
	/**
	 * Shared by every group and child button, so the listener has to tell rows apart through the
	 * clicked view it receives.
	 */
	private View.OnClickListener btnClickListener = null;
	/**
	 * Null until setLessonGroupList is called; every accessor below treats null as an empty list.
	 */
	private List<LessonGroup> lessonGroupList = null;

	// 构造方法
	public LessonDownLoadAdapter(Context context, View.OnClickListener btnClickListener) {
		this.context = context;
		this.btnClickListener = btnClickListener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A null list or a position outside either list yields null rather than an
		// IndexOutOfBoundsException.
		if ((this.lessonGroupList == null) || (groupPosition >= this.lessonGroupList.size()) || (groupPosition < 0)) {
			return null;
		}
		LessonGroup tempLessonGroup = this.lessonGroupList.get(groupPosition);
		if (tempLessonGroup == null) {
			return null;
		}
		List<OffLineCiku> tempCikuList = tempLessonGroup.getCikuList();
		if ((tempCikuList == null) || (childPosition >= tempCikuList.size()) || (childPosition < 0)) {
			return null;
		}
		return tempCikuList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// IDs are plain positions, which fits hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if ((this.lessonGroupList == null) || (groupPosition >= this.lessonGroupList.size()) || (groupPosition < 0)) {
			return convertView;
		}
		LessonGroup tempLessonGroup = this.lessonGroupList.get(groupPosition);
		if (tempLessonGroup == null) {
			return convertView;
		}
		List<OffLineCiku> tempCikuList = tempLessonGroup.getCikuList();
		if ((tempCikuList == null) || (childPosition >= tempCikuList.size()) || (childPosition < 0)) {
			return convertView;
		}
		OffLineCiku tempCiku = tempCikuList.get(childPosition);
		LessonChildHolder tempHolder = null;
		// A new row is inflated and its views are looked up once; a recycled row gets them back
		// from its tag, so the tag must always hold a LessonChildHolder.
		if (convertView == null) {
			tempHolder = new LessonChildHolder();
			convertView = View.inflate(this.context, R.layout.lesson_download_child, null);
			tempHolder.childLine = convertView.findViewById(R.id.childLine);
			tempHolder.childTitle = (TextView) convertView.findViewById(R.id.childTitle);
			tempHolder.childNum = (TextView) convertView.findViewById(R.id.childNum);
			tempHolder.childBtn = (LessonDownLoadChildBtn) convertView.findViewById(R.id.childBtn);
			convertView.setTag(tempHolder);
		} else {
			tempHolder = (LessonChildHolder) convertView.getTag();
		}
		tempHolder.childTitle.setText(tempCiku.name);
		tempHolder.childNum.setText(tempCiku.size);
		// Item and listener are set on every bind because a recycled row may last have shown a
		// different item.
		tempHolder.childBtn.setOffLineCiku(tempCiku);
		tempHolder.childBtn.setOnClickListener(this.btnClickListener);
		if (tempCiku.stat == 4) {// 正在安装
			// 开始动画
			Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.anim_lesson_install);
			animation.setInterpolator(new LinearInterpolator());
			// The animation is started anew on each bind while the item is in state 4.
			tempHolder.childBtn.startAnimation(animation);
		} else {
			// 停止动画
			Animation animation = tempHolder.childBtn.getAnimation();
			if (animation != null) {
				animation.cancel();
				tempHolder.childBtn.setAnimation(null);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if ((this.lessonGroupList == null) || (groupPosition >= this.lessonGroupList.size()) || (groupPosition < 0)) {
			return 0;
		}
		LessonGroup tempLessonGroup = this.lessonGroupList.get(groupPosition);
		if (tempLessonGroup == null) {
			return 0;
		}
		List<OffLineCiku> tempCikuList = tempLessonGroup.getCikuList();
		if (tempCikuList == null) {
			return 0;
		}
		return tempCikuList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		if ((this.lessonGroupList == null) || (groupPosition >= this.lessonGroupList.size()) || (groupPosition < 0)) {
			return null;
		}
		return this.lessonGroupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if (this.lessonGroupList == null) {
			return 0;
		}
		return this.lessonGroupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if ((this.lessonGroupList == null) || (groupPosition >= this.lessonGroupList.size()) || (groupPosition < 0)) {
			return convertView;
		}
		LessonGroup tempLessonGroup = this.lessonGroupList.get(groupPosition);
		LessonGroupHolder tempHolder = null;
		if (convertView == null) {
			tempHolder = new LessonGroupHolder();
			convertView = View.inflate(this.context, R.layout.lesson_download_group, null);
			tempHolder.groupLine = convertView.findViewById(R.id.groupLine);
			tempHolder.groupArrow = (ImageView) convertView.findViewById(R.id.groupArrow);
			tempHolder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
			tempHolder.groupBtn = (LessonDownLoadGroupBtn) convertView.findViewById(R.id.groupBtn);
			convertView.setTag(tempHolder);
		} else {
			tempHolder = (LessonGroupHolder) convertView.getTag();
		}
		// The divider is hidden only above the first group, so the list does not start with a
		// line.
		if (groupPosition == 0) {
			tempHolder.groupLine.setVisibility(View.GONE);
		} else {
			tempHolder.groupLine.setVisibility(View.VISIBLE);
		}
		if (isExpanded) {
			tempHolder.groupArrow.setImageResource(R.drawable.lesson_download_expand);
			// INVISIBLE rather than GONE keeps the button's space in the layout while the group is
			// collapsed.
			tempHolder.groupBtn.setVisibility(View.VISIBLE);
		} else {
			tempHolder.groupArrow.setImageResource(R.drawable.lesson_download_collapse);
			tempHolder.groupBtn.setVisibility(View.INVISIBLE);
		}
		// 设置按钮
		int tempGroupStatus = CikuDownloadManager.getInstance().getGroupStatus(tempLessonGroup);
		// Statuses other than 0, 1 and 3 leave text, colour and background as they were, which on
		// a recycled row is whatever the group last bound there set.
		switch (tempGroupStatus) {
		case 0:
			tempHolder.groupBtn.setText(R.string.lesson_group_download_no);
			tempHolder.groupBtn.setTextColor(Color.parseColor("#00abde"));
			tempHolder.groupBtn.setBackgroundResource(R.drawable.btn_lesson_group_bg1);
			break;
		case 1:
			tempHolder.groupBtn.setText(R.string.lesson_group_download_pause);
			tempHolder.groupBtn.setTextColor(Color.parseColor("#00abde"));
			tempHolder.groupBtn.setBackgroundResource(R.drawable.btn_lesson_group_bg1);
			break;
		case 3:
			tempHolder.groupBtn.setText(R.string.lesson_group_download_complete);
			tempHolder.groupBtn.setTextColor(Color.parseColor("#727272"));
			tempHolder.groupBtn.setBackgroundResource(R.drawable.btn_lesson_group_bg2);
			break;
		}
		// The button receives the status and the group's whole item list as well as the shared
		// listener.
		tempHolder.groupBtn.setStatus(tempGroupStatus);
		tempHolder.groupBtn.setCikuList(tempLessonGroup.getCikuList());
		tempHolder.groupBtn.setOnClickListener(this.btnClickListener);
		// 设置标题
		tempHolder.groupTitle.setText(tempLessonGroup.getWord());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children cannot be selected; all interaction goes through the row buttons.
		return false;
	}

	/**
	 * Linear search over every item of every group, returning the first item whose package_name
	 * equals the argument; an empty name or an empty list returns null.
	 */
	public OffLineCiku getOffLineCiku(String packageName) {
		if (StringUtils2.isEmptyString(packageName)) {
			return null;
		}
		if (StringUtils2.isEmptyList(this.lessonGroupList)) {
			return null;
		}
		for (LessonGroup tempLessonGroup : this.lessonGroupList) {
			List<OffLineCiku> tempCikuList = tempLessonGroup.getCikuList();
			if (StringUtils2.isEmptyList(tempCikuList)) {
				continue;
			}
			for (OffLineCiku tempCiku : tempCikuList) {
				if (packageName.equals(tempCiku.package_name)) {
					return tempCiku;
				}
			}
		}
		return null;
	}

	public List<LessonGroup> getLessonGroupList() {
		return this.lessonGroupList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list need another
	 * notifyDataSetChanged before they show.
	 */
	public void setLessonGroupList(List<LessonGroup> lessonGroupList) {
		this.lessonGroupList = lessonGroupList;
		this.notifyDataSetChanged();
	}

	// child 节点
	public class LessonChildHolder {
		public View childLine = null;
		public TextView childTitle = null;
		public TextView childNum = null;
		public LessonDownLoadChildBtn childBtn = null;
	}

	// group节点
	public class LessonGroupHolder {
		public View groupLine = null;
		public ImageView groupArrow = null;
		public TextView groupTitle = null;
		public LessonDownLoadGroupBtn groupBtn = null;
	}
}
