/*
 * Shows the children of one root LessonEntity as grid cells, each with a name and a
 * CircleStateView. For every cell, onBindViewHolder picks one of three looks. An item that is not
 * accessible shows as locked. One that can be downloaded and is not yet shows a download prompt.
 * Any other item shows finished-count progress. Hidden or unnamed items stay as blank cells. Taps
 * go to the single listener set by setOnItemClickListener.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.CircleStateView;

/**
 * 首页课程格子：未解锁、未下载、学习进度三种状态
 */
public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	static class LessonViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		CircleStateView circleView;

		LessonViewHolder(View view) {
			super(view);
			nameText = (TextView) view.findViewById(R.id.studyNameTextView);
			circleView = (CircleStateView) view.findViewById(R.id.circleStateView);
		}
	}

	/**
	 * Its children list supplies the cells; the adapter does not copy it.
	 */
	private LessonEntity root;
	private OnItemClickListener listener = null;

	public LessonAdapter(LessonEntity root) {
		this.root = root;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null root or empty child list gives no cells, so onBindViewHolder is never asked to
		// read a null root.
		return (root == null || StringUtils2.isEmptyList(root.getChildren())) ? 0 : root.getChildren().size();
	}

	@NonNull
	@Override
	public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_root_study_v1, parent, false);
		return new LessonViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final LessonViewHolder holder, int position) {
		LessonEntity item = root.getChildren().get(position);
		// INVISIBLE rather than GONE keeps the blank cell's space, so the other cells stay in
		// their grid positions.
		if (item.isHidden() || StringUtils2.isEmptyString(item.getName())) {
			holder.nameText.setVisibility(View.INVISIBLE);
			holder.circleView.setVisibility(View.INVISIBLE);
		} else {
			holder.nameText.setVisibility(View.VISIBLE);
			holder.circleView.setVisibility(View.VISIBLE);
			holder.nameText.setText(item.getName());
			// Lock is checked first, so an item that is both locked and not downloaded shows as
			// locked. Download comes next, and progress covers everything else, including
			// non-downloadable items.
			if (!item.isAccessible()) {
				bindLockState(holder);
			} else if (item.isDownloadable() && !item.isDownloaded()) {
				bindDownloadState(item, holder);
			} else {
				bindProgressState(item, holder);
			}
		}
		// The listener is read at tap time. The position is also read then, so it can be -1 while
		// the list is changing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	private void bindProgressState(LessonEntity item, LessonViewHolder holder) {
		int progress = 0;
		if (item.getTotalCount() > 0) {
			// The percentage uses integer division: 3 of 7 finished gives 300 / 7 = 42, and 199 of
			// 200 gives 99, which is still "undone". A total of 0 leaves the progress at 0.
			progress = item.getFinishedCount() * 100 / item.getTotalCount();
		}
		String state = progress >= 100 ? "done" : "undone";
		// The colour names end in "done" or "undone" and are looked up by name.
		holder.circleView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_" + state));
		holder.circleView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_" + state));
		holder.circleView.setInnerWaterColor(ResourceUtils.getColorId("csv_inner_water_" + state));
		holder.circleView.setWholeForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done"));
		holder.circleView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_download"));
		// Holders are recycled. Each state sets the typeface, text, progress and fill progress
		// afresh, so a cell does not keep them from a previous state. Here the null clears the
		// icon typeface the other states set.
		holder.circleView.setTypeface(null);
		// The centre text shows the item's total count.
		holder.circleView.setText(String.valueOf(item.getTotalCount()));
		holder.circleView.setProgress(progress);
		holder.circleView.setFillProgress(0, -1);
		holder.circleView.refresh();
	}

	private void bindDownloadState(LessonEntity item, LessonViewHolder holder) {
		holder.circleView.setWholeForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done"));
		holder.circleView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_download"));
		holder.circleView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_download"));
		holder.circleView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
		holder.circleView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_download"));
		holder.circleView.setText(ResourceUtils.getString("csv_download"));
		holder.circleView.setProgress(0);
		// The fill shows the item's download progress.
		holder.circleView.setFillProgress(item.getDownloadProgress(), ResourceUtils.getColorId("csv_inner_water_undone"));
		holder.circleView.refresh();
	}

	private void bindLockState(LessonViewHolder holder) {
		holder.circleView.setWholeForegroundColor(ResourceUtils.getColorId("csv_whole_foreground_done"));
		holder.circleView.setInnerBackgroundColor(ResourceUtils.getColorId("csv_inner_background_lock"));
		holder.circleView.setStrokeColor(ResourceUtils.getColorId("csv_stroke_lock"));
		holder.circleView.setTypeface(DigitizeApplication.getInstance().getIconTypeface());
		holder.circleView.setInnerTextColor(ResourceUtils.getColorId("csv_inner_text_lock"));
		holder.circleView.setText(ResourceUtils.getString("csv_lock"));
		holder.circleView.setProgress(0);
		holder.circleView.setFillProgress(0, 0xFFFFFFFF);
		holder.circleView.refresh();
	}
}
