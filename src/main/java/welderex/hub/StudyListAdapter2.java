/*
 * Adapts the children of one LessonEntity to a list, drawing each child either as a label or as a
 * study cell whose CircleStateView shows lock, download or progress state. getView picks the
 * layout from getItemViewType and keeps a holder in each view's tag for reuse. For study cells it
 * then chooses one of three bind methods from the entity's unlocked, downloadable and downloaded
 * flags. Screen width is read once in the constructor, and every item is given a third of it.
 */
package welderex.hub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.CircleStateView;

import java.util.List;

/**
 * 学习列表：二级目录
 * 
 */
public class StudyListAdapter2 extends BaseAdapter {

	/**
	 * Kept in a study cell's tag so a recycled view skips findViewById.
	 */
	static class StudyViewHolder {
		TextView nameView;
		CircleStateView circleView;
	}

	static class LabelViewHolder {
		TextView labelView;
	}

	/**
	 * Only checked for null in getCount; items is taken from it once, in the constructor.
	 */
	private LessonEntity group;

	private List<LessonEntity> items;

	private final int VIEW_TYPE_STUDY = 0;

	private final int VIEW_TYPE_LABEL = 1;

	private final int VIEW_TYPE_OTHER = 2;

	/**
	 * Default display width in pixels at construction; it is not re-read later, so a later change
	 * in width is not reflected.
	 */
	private int screenWidth = 0;

	/**
	 * group must not be null, since getChildren is called on it at once.
	 */
	public StudyListAdapter2(LessonEntity group) throws NullPointerException {
		this.group = group;
		this.items = group.getChildren();
		WindowManager wm = (WindowManager) DigitizeApplication.getInstance()
				.getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Shows the download prompt: download label in the icon typeface, progress 0, and a fill level
	 * taken from the entity's download percent.
	 */
	private void bindDownloadState(final LessonEntity radical,
			final StudyViewHolder holder) {
		holder.circleView.setWholeForegroundColor(ResourceUtils
				.getIdByName("csv_whole_foreground_done"));
		holder.circleView.setInnerBackgroundColor(ResourceUtils
				.getIdByName("csv_inner_background_download"));
		holder.circleView.setStrokeColor(ResourceUtils
				.getIdByName("csv_stroke_download"));
		holder.circleView.setTypeface(DigitizeApplication.getInstance()
				.getIconTypeface());
		holder.circleView.setInnerTextColor(ResourceUtils
				.getIdByName("csv_inner_text_download"));
		holder.circleView.setText(ResourceUtils
				.getStringByName("csv_download"));
		holder.circleView.setProgress(0);
		holder.circleView.setFillProgress(radical.getDownloadPercent(),
				ResourceUtils.getIdByName("csv_inner_water_undone"));
		holder.circleView.refresh();
	}

	/**
	 * Shows the lock label in the icon typeface and clears progress; fill is 0 with a color
	 * argument of -1, as in bindProgressState.
	 */
	private void bindLockedState(final StudyViewHolder holder) {
		holder.circleView.setWholeForegroundColor(ResourceUtils
				.getIdByName("csv_whole_foreground_done"));
		holder.circleView.setInnerBackgroundColor(ResourceUtils
				.getIdByName("csv_inner_background_lock"));
		holder.circleView.setStrokeColor(ResourceUtils
				.getIdByName("csv_stroke_lock"));
		holder.circleView.setTypeface(DigitizeApplication.getInstance()
				.getIconTypeface());
		holder.circleView.setInnerTextColor(ResourceUtils
				.getIdByName("csv_inner_text_lock"));
		holder.circleView.setText(ResourceUtils
				.getStringByName("csv_lock"));
		holder.circleView.setProgress(0);
		holder.circleView.setFillProgress(0, -1);
		holder.circleView.refresh();
	}

	/**
	 * Percent is computed with integer division and rounds down. For example, 3 done of 8 gives
	 * 300 / 8 = 37. Only an exact 100 counts as done. A total count of 0 gives 0.
	 */
	private void bindProgressState(final LessonEntity radical,
			final StudyViewHolder holder) {
		int percent = radical.getTotalCount() == 0 ? 0 : radical.getDoneCount() * 100 / radical
				.getTotalCount();
		if (percent == 100) {
			holder.circleView.setInnerTextColor(ResourceUtils
					.getIdByName("csv_inner_text_done"));
			holder.circleView.setStrokeColor(ResourceUtils
					.getIdByName("csv_stroke_done"));
			holder.circleView.setInnerWaterColor(ResourceUtils
					.getIdByName("csv_inner_water_done"));
			holder.nameView.setTextColor(DigitizeApplication.getInstance()
					.getApplicationContext().getResources()
					.getColor(ResourceUtils.getIdByName("csv_outter_text_done")));
		} else {
			holder.circleView.setInnerTextColor(ResourceUtils
					.getIdByName("csv_inner_text_undone"));
			holder.circleView.setStrokeColor(ResourceUtils
					.getIdByName("csv_stroke_undone"));
			holder.circleView.setInnerWaterColor(ResourceUtils
					.getIdByName("csv_inner_water_undone"));
			holder.nameView.setTextColor(DigitizeApplication.getInstance()
					.getApplicationContext()
					.getResources()
					.getColor(
							ResourceUtils.getIdByName("csv_outter_text_undone")));
		}
		holder.circleView.setProgress(percent);
		// The cell text is the title from index 5 onward, so a title shorter than five characters
		// throws StringIndexOutOfBoundsException, and one of exactly five gives an empty label.
		holder.circleView.setText(radical.getTitle().substring(5));
		// Clears the icon typeface that the download and lock states set, since a recycled view
		// may still carry it.
		holder.circleView.setTypeface(null);
		holder.circleView.setWholeForegroundColor(ResourceUtils
				.getIdByName("csv_whole_foreground_done"));
		holder.circleView.setInnerBackgroundColor(ResourceUtils
				.getIdByName("csv_inner_background_download"));
		holder.circleView.setFillProgress(0, -1);
		holder.circleView.refresh();
	}

	/**
	 * 设置radical item的宽度
	 */
	private void setItemWidth(View convertView, int type) {
		// Both cases set the same size: a third of screenWidth wide, wrap-content high; on a
		// 1080-pixel screen each item is 360 pixels wide.
		switch (type) {
			case VIEW_TYPE_STUDY:
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
				break;
			default:
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null group, or a list StringUtils2.isListEmpty reports as empty, gives 0 items.
		return (group == null || StringUtils2.isListEmpty(items)) ? 0 : items
				.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItemViewType only returns 0 or 1, which keeps every type below getViewTypeCount's 2,
		// as the list widget requires.
		int type = getItemViewType(position);
		StudyViewHolder holder = null;
		LabelViewHolder lableHolder = null;
		// A recycled convertView comes back only for the same view type, so its tag can be cast to
		// the matching holder directly.
		if (convertView == null) {
			if (type == VIEW_TYPE_STUDY) {
				convertView = LayoutInflater.from(
						DigitizeApplication.getInstance()
								.getApplicationContext()).inflate(
						R.layout.item_root_study_v1, null);
				holder = new StudyViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.studyNameTextView);
				holder.circleView = (CircleStateView) convertView
						.findViewById(R.id.circleStateView);
				convertView.setTag(holder);
				setItemWidth(convertView, type);
			} else if (type == VIEW_TYPE_LABEL) {
				convertView = LayoutInflater.from(
						DigitizeApplication.getInstance()
								.getApplicationContext()).inflate(
						R.layout.item_lable, null);
				lableHolder = new LabelViewHolder();
				lableHolder.labelView = (TextView) convertView
						.findViewById(R.id.tv_lable);
				convertView.setTag(lableHolder);
				setItemWidth(convertView, type);
			}
		} else {
			if (type == VIEW_TYPE_STUDY) {
				holder = (StudyViewHolder) convertView.getTag();
			} else if (type == VIEW_TYPE_LABEL) {
				lableHolder = (LabelViewHolder) convertView.getTag();
			}
		}

		// A null entity returns the view as it is, still showing whatever it last displayed.
		LessonEntity model = getItem(position);
		if (model == null) {
			return convertView;
		}
		switch (type) {
			case VIEW_TYPE_STUDY:
				if (StringUtils2.isStringEmpty(model.getTitle())) {
					holder.nameView.setVisibility(View.INVISIBLE);
					holder.circleView.setVisibility(View.INVISIBLE);
				} else {
					holder.nameView.setVisibility(View.VISIBLE);
					holder.circleView.setVisibility(View.VISIBLE);
					holder.nameView.setVisibility(View.GONE);
					holder.nameView.setTextColor(DigitizeApplication
							.getInstance()
							.getApplicationContext()
							.getResources()
							.getColor(
									ResourceUtils
											.getIdByName("csv_outter_text_lock")));

				}
				// A locked entity always shows the lock; an unlocked one shows the download prompt
				// only when it is downloadable and not yet downloaded, otherwise progress.
				if (model.isUnlocked()) {
					if (model.isDownloadable()) {
						if (model.isDownloaded()) {
							bindProgressState(model, holder);
						} else {
							bindDownloadState(model, holder);
						}
					} else {
						bindProgressState(model, holder);
					}
				} else {
					bindLockedState(holder);
				}
				break;
			case VIEW_TYPE_LABEL:
				// INVISIBLE, unlike GONE, keeps the label's space; the title is set afterward in
				// every case, so a recycled view loses its old text.
				if (StringUtils2.isStringEmpty(model.getTitle())) {
					lableHolder.labelView.setVisibility(View.INVISIBLE);
				} else {
					lableHolder.labelView.setVisibility(View.VISIBLE);
				}
				lableHolder.labelView.setText(model.getTitle());
				break;
		}
		return convertView;
	}

	@Override
	public LessonEntity getItem(int position) {
		// No bounds check: a position outside the list throws IndexOutOfBoundsException from
		// List.get.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Entities flagged as labels get the label layout; all others, including ones with empty
		// titles, are study cells.
		return items.get(position).isLabel() ? VIEW_TYPE_LABEL : VIEW_TYPE_STUDY;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
