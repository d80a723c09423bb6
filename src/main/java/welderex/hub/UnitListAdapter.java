/*
 * List adapter that shows the child lessons of one LessonEntity as rows. Each row has a title, a
 * CircleStateView, an expand or detail arrow, and top and bottom connector lines. getView reuses
 * rows through a ViewHolder and refreshes each child's study progress from LessonProgressDao under
 * selectedId. It then picks a lock, download or progress style from the child's unlocked,
 * downloadable and downloaded flags.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.CircleStateView;
import cn.telleto.android.digitize.view.FontTextView;

public class UnitListAdapter extends BaseAdapter {
	/**
	 * The parent entity whose getChildren() list supplies the rows. A null value or an empty list
	 * makes the adapter report zero rows.
	 */
	private LessonEntity data = null;
	/**
	 * A resource id looked up by the name "blueline", used as the background of both connector
	 * lines.
	 */
	private int lineColor;

	public UnitListAdapter(LessonEntity _data) {
		data = _data;
		lineColor = ResourceUtils.getResourceId(DigitizeApplication.getInstance()
				.getApplicationContext(), "blueline");
	}

	/**
	 * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		FontTextView rightText;
		ImageView topLine;
		ImageView bottomLine;
		TextView titleText;
		CircleStateView circleView;
		ImageView arrowImage;
		RelativeLayout root;
	}

	/**
	 * Passed with each row's id to LessonProgressDao.getStudyProgress. It stays null until
	 * setSelectedId is called.
	 */
	private String selectedId = null;

	public String getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(String _selectedId) {
		selectedId = _selectedId;
	}

	/**
	 * An undownloaded row shows no progress ring, and its water fill shows the entity's download
	 * progress.
	 */
	private void bindDownloadStyle(LessonEntity entity, ViewHolder holder) {
		holder.titleText.setTextColor(DigitizeApplication.getInstance()
				.getApplicationContext().getResources()
				.getColor(R.color.base_gray));
		holder.circleView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done2"));
		holder.circleView
				.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_download2"));
		holder.circleView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_download2"));
		holder.circleView.setTypeface(DigitizeApplication.getInstance()
				.getIconTypeface());
		holder.circleView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_download2"));
		holder.circleView.setText(ResourceUtils
				.getString("csv_download"));
		holder.circleView.setProgress(0);
		holder.circleView.setTextScale(1f);
		holder.circleView.setFillProgress(entity.getDownloadProgress(),
				ResourceUtils.getColorId("csv_inner_water_undone2"));
		holder.circleView.refresh();
	}

	/**
	 * A locked row has its ring progress and fill reset to 0, so nothing is left from a recycled
	 * row.
	 */
	private void bindLockStyle(LessonEntity entity, ViewHolder holder) {
		holder.titleText.setTextColor(DigitizeApplication.getInstance()
				.getApplicationContext().getResources()
				.getColor(R.color.base_gray));
		holder.circleView.setForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done2"));
		holder.circleView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_lock2"));
		holder.circleView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_lock2"));
		holder.circleView.setTypeface(DigitizeApplication.getInstance()
				.getIconTypeface());
		holder.circleView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_lock2"));
		holder.circleView.setText(ResourceUtils
				.getString("csv_lock"));
		holder.circleView.setProgress(0);
		holder.circleView.setTextScale(1f);
		holder.circleView.setFillProgress(0, 0xFFFFFFFF);
		holder.circleView.refresh();
	}

	/**
	 * Integer percent of done over total; for example, 3 of 7 gives 300/7 = 42. A full 7 of 7
	 * gives 100, which is lowered to 99, so this style never shows 100. The division runs only
	 * when doneCount is non-zero, so totalCount must be non-zero whenever doneCount is.
	 */
	private void bindProgressStyle(LessonEntity entity, ViewHolder holder,
			int position) {
		int progress = 0;
		if (entity.getDoneCount() != 0) {
			progress = (entity.getDoneCount() * 100) / (entity.getTotalCount());
			if (progress == 100) {
				progress = 99;
			}
		}
		holder.circleView.setForegroundColor(ResourceUtils
				.getColorId("csv_inner_water_undone2"));
		// Rows with children get a different inner background from leaf rows. A leaf row is one
		// with a null or empty child list.
		if (entity.getChildren() != null){
			if (entity.getChildren().size() > 0) {
				holder.circleView.setInnerBackgroundColor(ResourceUtils
						.getColorId("csv_inner_text_download2"));
			} else {
				holder.circleView.setInnerBackgroundColor(ResourceUtils
						.getColorId("csv_inner_text_download3"));
			}
		} else {
			holder.circleView.setInnerBackgroundColor(ResourceUtils
					.getColorId("csv_inner_text_download3"));
		}
		// With 0% done, group rows get base_gray and leaf rows get font_787878. Any progress turns
		// the title main_color.
		if (progress == 0) {
               if(entity.getChildren() != null && entity.getChildren().size()!=0){
				holder.titleText.setTextSize(16);                              // 章节名字大小
				holder.titleText.setTextColor(DigitizeApplication.getInstance()
						.getApplicationContext().getResources().getColor(R.color.base_gray));
			   }
			else
			   {
                holder.titleText.setTextColor(DigitizeApplication.getInstance()
                        .getApplicationContext().getResources()
                        .getColor(R.color.font_787878));
                holder.titleText.setTextSize(16);                  // 课时名字大小
			}
		} else {
			holder.titleText.setTextColor(DigitizeApplication.getInstance()
					.getApplicationContext().getResources()
					.getColor(R.color.main_color));
		}
		holder.circleView.setInnerTextColor(ResourceUtils.getColorId("csv_stroke_undone2"));
		holder.circleView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_undone2"));
		holder.circleView.setInnerWaterColor(ResourceUtils
				.getColorId("csv_inner_water_undone2"));
		holder.circleView.setProgress(progress);
		// In icon style, the circle shows the string resource named by the entity id in the icon
		// typeface. Otherwise it shows the entity number at 1.5x scale, with number 0 shown as
		// blank.
		if (AppConfig.isIconStyle()) {
			holder.circleView.setTypeface(DigitizeApplication.getInstance()
					.getIconTypeface());
			holder.circleView
					.setText(ResourceUtils.getString(entity.getId()));
			holder.circleView.setTextScale(1f);
		} else {
			if (entity.getNumber() == 0) {
				holder.circleView.setText("");
			} else {
				holder.circleView.setText(String.valueOf(entity.getNumber()));
			}
			holder.circleView.setTypeface(null);
			holder.circleView.setTextScale(1.5f);
		}
		holder.circleView.setFillProgress(0, 0xFFFFFFFF);
		holder.circleView.refresh();
	}

	@Override
	public int getCount() {
		if (data == null || StringUtils2.isEmptyList(data.getChildren())) {
			return 0;
		}
		return data.getChildren().size();
	}

	@Override
	public LessonEntity getItem(int position) {
		// There is no bounds or null check. Callers must pass a position below getCount().
		return data.getChildren().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Rows are inflated with a null parent, and the new holder is stored as the view's tag
			// for later reuse.
			convertView = LayoutInflater.from(
					DigitizeApplication.getInstance()
							.getApplicationContext()).inflate(
					R.layout.item_root_unit_v2, null);
			holder = new ViewHolder();
			holder.rightText = (FontTextView) convertView
					.findViewById(R.id.tv_right);
			holder.topLine = (ImageView) convertView
					.findViewById(R.id.iv_line_top);
			holder.bottomLine = (ImageView) convertView
					.findViewById(R.id.iv_line_bottom);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.circleView = (CircleStateView) convertView
					.findViewById(R.id.circleStateView);
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.right_arrow);
			holder.root = (RelativeLayout) convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LessonEntity entity = getItem(position);
		// Progress is re-read on every bind and written into the child entity, so the row reflects
		// the stored progress at draw time.
		entity.setStudyProgress(LessonProgressDao.getStudyProgress(selectedId,
				entity.getId()));

		// The right-hand text is always cleared and hidden, so a recycled row shows no leftover
		// text.
		holder.rightText.setIconText("");
		holder.rightText.setVisibility(View.GONE);

		// Group rows get a white background and an expand or collapse arrow made visible. Leaf
		// rows get another background and image_arrow, but their arrow visibility is left as it
		// was.
		if (entity.getChildren() != null && entity.getChildren().size() > 0) {
			holder.root.setBackgroundColor(DigitizeApplication.getInstance()
					.getApplicationContext().getResources()
					.getColor(R.color.base_white));
			if (entity.isExpanded()) {
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.arrowImage
						.setImageResource(R.drawable.btn_expand);
			} else {
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.arrowImage
						.setImageResource(R.drawable.btn_collapse);
			}
		} else {
			holder.root.setBackgroundColor(DigitizeApplication.getInstance()
					.getApplicationContext().getResources()
					.getColor(R.color.font_f5f4f3));
			holder.arrowImage.setImageResource(R.drawable.image_arrow);
		}
		// Locked rows use the lock style. Unlocked rows use the download style only when they are
		// downloadable and not yet downloaded, and the progress style otherwise.
		if (entity.isUnlocked()) {
			if (entity.isDownloadable()) {
				if (entity.isDownloaded()) {
					bindProgressStyle(entity, holder, position);
				} else {
					bindDownloadStyle(entity, holder);
				}
			} else {
				bindProgressStyle(entity, holder, position);
			}
		} else {   // 锁定的样式
			bindLockStyle(entity, holder);
		}
		holder.titleText.setText(entity.getTitle());
		holder.topLine.setBackgroundResource(lineColor);
		holder.bottomLine.setBackgroundResource(lineColor);
		// The top line is hidden on the first row and the bottom line on the last, so a single-row
		// list hides both.
		if (position == 0) {
			holder.topLine.setVisibility(View.INVISIBLE);
		} else {
			holder.topLine.setVisibility(View.VISIBLE);
		}
		if (position == getCount() - 1) {
			holder.bottomLine.setVisibility(View.INVISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
