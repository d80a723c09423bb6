/*
 * Shows a list of answer results as numbered circles, one row per string: "0" paints the circle in
 * the error color, and any other value paints it in the correct color. Rows are inflated once with
 * the application context, and their views are cached in a ResultViewHolder.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.CircleStateView;

import java.util.List;

public class ResultAdapter extends BaseAdapter {
	private List<String> items;

	/**
	 * The no-arg constructor leaves the list null, so getCount returns 0 until setItems is called.
	 */
	public ResultAdapter() {
	}

	public ResultAdapter(List<String> items) {
		this.items = items;
	}

	/**
	 * Does not call notifyDataSetChanged; callers must refresh the view themselves.
	 */
	public void setItems(List<String> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		if (null != this.items) {
			return this.items.size();
		} else {
			return 0;
		}
	}

	@Override
	public String getItem(int position) {
		// Expects the list to have been set and a position below getCount.
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(DigitizeApplication.getInstance().getApplicationContext()).inflate(R.layout.item_root_study_v2, null);
			holder = new ResultViewHolder();
			holder.numberText = (TextView) convertView.findViewById(R.id.studyNameTextView);
			holder.circleView = (CircleStateView) convertView.findViewById(R.id.circleStateView);
			convertView.setTag(holder);
		} else {
			holder = (ResultViewHolder) convertView.getTag();
		}

		holder.circleView.setProgress(100);
		holder.circleView.setCenterTextColor(ResourceUtils.getColorByName("base_white"));

		// Numbers the circles from 1, so position 0 shows "1".
		holder.circleView.setText(String.valueOf(position+1));
		holder.numberText.setText(null);
		holder.circleView.refresh();
		// "0" 表示错误，其余表示正确
		if (getItem(position).equals("0")) {
			holder.circleView.setCircleColor(ResourceUtils.getColorByName("bg_color_err"));
		} else {
			holder.circleView.setCircleColor(ResourceUtils.getColorByName("bg_color_correct"));
		}
		return convertView;
	}

	static class ResultViewHolder {
		TextView 		numberText;
		CircleStateView circleView;
	}
}
