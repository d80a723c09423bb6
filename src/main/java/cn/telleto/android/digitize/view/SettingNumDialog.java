/*
 * Lets the user pick a start hour and an end hour on two wheels and reports the choice through
 * OnSelectListener. Each wheel shows the 24 entries of hours, from "01:00" through "00:00".
 * onCreate must run before setTimeRange or selectRange, because those methods use the wheels and
 * buttons that onCreate looks up. Each wheel's adapter claims Integer.MAX_VALUE items and turns an
 * item index into an hour by taking the index modulo 24, so positions are kept near the middle of
 * that range and scrolling looks endless. OK accepts the pair only when the start hour's index is
 * not greater than the end hour's, and the other button cancels.
 */
package cn.telleto.android.digitize.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.AbstractWheelTextAdapter;
import welderex.hub.OnWheelChangedListener;
import welderex.hub.OnWheelScrollListener;
import welderex.hub.StringUtils2;

import java.util.HashMap;

public class SettingNumDialog extends AlertDialog implements
		View.OnClickListener {

	private Context context;

	public SettingNumDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public Button firstButton = null;
	public Button secondButton = null;
	public Button numControlButton = null;
	private Button okButton = null;

	/**
	 * True between scrollListener's start and finish callbacks, which are attached to both wheels.
	 */
	public boolean isScrolling = false;

	/**
	 * Scrolling listener
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			isScrolling = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			isScrolling = false;

		}
	};

	/**
	 * Wheel changed listener
	 */
	OnWheelChangedListener valueChangeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

		}
	};

	/**
	 * Shared by every dialog instance and filled by buildHourIndexMap.
	 */
	private static HashMap<String, Integer> hourIndexMap = new HashMap<String, Integer>();

	/**
	 * Maps each hour string to its index in hours, so "01:00" maps to 0 and "00:00" to 23. Calling
	 * it again puts the same 24 keys back, so the map never grows.
	 */
	public static final HashMap<String, Integer> buildHourIndexMap() {
		for (int i = 0; i < hours.length; i++) {
			hourIndexMap.put(hours[i], i);
		}

		return hourIndexMap;
	}

	private static String[] hours = {"01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "00:00"};

	private void bindClickListeners() {
		numControlButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	private void initViews() {
		numControlButton = (Button) findViewById(R.id.num_control);
		okButton = (Button) findViewById(R.id.btn_num_ok);
	}

	private WheelView startWheel;

	private WheelView endWheel;

	private void setWheelPosition(int shownPosition, WheelView wheelView) {
		// 1073741808 is a multiple of the hour count, so the position keeps the hour
		// while staying near the middle of the adapter's range
		wheelView.setCurrentItem(shownPosition + 1073741808);
		wheelView.getId();
	}

	/**
	 * Expects "start-end" where both halves match an entry of hours exactly. For example,
	 * "08:00-17:00" selects start index 7 and end index 16. A null or empty string, or one without
	 * a dash, leaves the wheels untouched.
	 */
	public void setTimeRange(String timeRange) {
		if (!StringUtils2.isEmpty(timeRange) && timeRange.contains("-")) {
			String[] times = timeRange.split("-");
			HashMap<String, Integer> map = buildHourIndexMap();
			// The end index is passed first, because selectRange puts its first index on endWheel.
			selectRange("", map.get(times[1]).intValue(), map.get(times[0]).intValue());
		}
	}

	public void selectRange(final String selectedName, int firstIndex,
							int secondIndex) {
		setWheelPosition(firstIndex, endWheel);
		setWheelPosition(secondIndex, startWheel);
		// Makes OK fully opaque and clickable once a range has been preset.
		okButton.getBackground().setAlpha(255);
		okButton.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_num_ok:
				StringBuffer messageContent = new StringBuffer();
				messageContent.append(hours[startWheel.getCurrentItem() % hours.length]);
				messageContent.append("-");
				messageContent.append(hours[(endWheel.getCurrentItem() % hours.length)]);

				int startIndex = startWheel.getCurrentItem() % hours.length;
				int endIndex = endWheel.getCurrentItem() % hours.length;
				// The comparison is on array indexes, not clock time. "00:00" is index 23, so any
				// range ending at midnight is accepted, while "22:00-01:00" (21 > 0) is rejected
				// and the dialog stays open. Equal hours pass.
				if (startIndex > endIndex) {
					if (onSelectListener != null) {
						onSelectListener.onInvalidRange();
					}
				} else {
					dismiss();
					if (onSelectListener != null) {
						onSelectListener.onSelected(messageContent.toString());
					}
				}
				break;

			// Cancel closes the dialog without reading the wheels.
			case R.id.num_control:
				dismiss();
				if (onSelectListener != null) {
					onSelectListener.onCancel();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_setting_num);

		initViews();
		startWheel = (WheelView) findViewById(R.id.country1);
		startWheel.setVisibleItems(3);
		startWheel.setAdapter(new CountryAdapter(context));
		// setAdapter has to come first, because WheelView ignores setCurrentItem while it has no
		// adapter. Integer.MAX_VALUE / 2 is 1073741823, and 1073741823 % 24 = 15, so an untouched
		// wheel reads "16:00".
		startWheel.setCurrentItem(Integer.MAX_VALUE / 2);

		endWheel = (WheelView) findViewById(R.id.country2);
		endWheel.setVisibleItems(3);
		endWheel.setAdapter(new CountryAdapter(context));
		endWheel.addChangeListener(valueChangeListener);
		endWheel.addScrollListener(scrollListener);
		endWheel.setCurrentItem(Integer.MAX_VALUE / 2);

		startWheel.addChangeListener(valueChangeListener);
		startWheel.addScrollListener(scrollListener);

		bindClickListeners();
	}

	public interface OnSelectListener {
		void onInvalidRange();

		void onCancel();

		void onSelected(String message);
	}

	private OnSelectListener onSelectListener = null;

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/**
	 * Adapter showing the hour strings
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		/**
		 * Constructor
		 */
		protected CountryAdapter(Context context) {
			super(context, R.layout.country_layout, 0);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			// Adding 24 leaves the modulo unchanged for indexes 0 to 2. It also lifts indexes down
			// to -24 to non-negative values, so the lookup stays inside hours.
			if (index <= 2) {
				index += hours.length;
			}
			TextView country = (TextView) view.findViewById(R.id.country_name);
			country.setText(hours[index % hours.length]);
			return view;
		}

		@Override
		public int getItemsCount() {
			// The huge count lets the non-cyclic wheel behave like an endless loop; the hour shown
			// is always the index modulo 24.
			return Integer.MAX_VALUE;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// The hour text is set directly in getItem rather than through this method.
			return null;
		}
	}

}
