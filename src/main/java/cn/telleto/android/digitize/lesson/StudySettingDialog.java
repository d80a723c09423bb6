/*
 * Shows a study playback settings dialog that starts from a JSON string and sends its result back
 * to a DictWebView. The constructor parses the JSON and attaches watchers that clamp the start,
 * end and play-count fields. Only then does it fill the fields and switches, so loaded values are
 * clamped just like typed ones. The switch listeners keep wordOrDefine, allPlayTime and
 * lesson_filter in step with the UI. On confirm, assembleSettingJSON rebuilds retJsonObj and the
 * dialog commits it; on cancel a reply with an empty position is committed instead.
 */
package cn.telleto.android.digitize.lesson;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.telleto.android.digitize.activity.NavbarActivity;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.setting.SlipButton;
import cn.telleto.android.webview.DictWebView;

import com.google.android.material.textfield.TextInputLayout;

import welderex.hub.DialogHelper;
import welderex.hub.StringUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudySettingDialog extends Dialog {
	private Context context = null;
	private int reqWidth = 0, reqHeight = 0;
	private SlipButton ifCircle, ifPlayDefine , ifShowDefine;
	private EditText positionStart , positionEnds , playTimes;
	/**
	 * Start and end positions as strings; they stay "1" when the JSON lacks them and are refilled
	 * from the fields by assembleSettingJSON.
	 */
	private String mStart = "1", mEnd = "1";
	private int maxNum = 150;  // 默认最大为150条
	private JSONObject parameterSetting;
	/**
	 * Holds the parsed input until assembleSettingJSON replaces it with the reply that the confirm
	 * button sends.
	 */
	private JSONObject retJsonObj ;
	private JSONArray allPlayPosition;
	/**
	 * Switch-backed codes: wordOrDefine is "2" or "1", lesson_filter is "3" or "1", and
	 * allPlayTime is a count or "-1" for loop mode.
	 */
	private String wordOrDefine ,allPlayTime, lesson_filter;
	private TextInputLayout tilStart ,tilEnd ;
	/**
	 * Read from the input and echoed unchanged in both the confirm and the cancel reply.
	 */
	private String successCallback = "";
	private DictWebView webView;
	private LinearLayout playTimesContent;
	public StudySettingDialog(NavbarActivity context , final String setting,DictWebView webView1) {
		super(context, R.style.SettingDialogTheme);
		this.context = context;
		this.webView = webView1;
		reqWidth = context.getResources().getDimensionPixelSize(R.dimen.px100);
		reqHeight = reqWidth;
		wordOrDefine = "1";
		allPlayTime = "1";
		lesson_filter = "1";
		setContentView(R.layout.study_setting_dialog);
		// m_listener_click is a field initializer, so it is already set when the constructor body
		// runs.
		findViewById(R.id.recommend_download_dialog_yes).setOnClickListener(m_listener_click);
		findViewById(R.id.recommend_download_dialog_no).setOnClickListener(m_listener_click);
		positionStart = (EditText) findViewById(R.id.play_setting_position_start);
		positionEnds = (EditText) findViewById(R.id.play_setting_position_end);
		playTimes = (EditText) findViewById(R.id.play_setting_play_times);
		ifPlayDefine = (SlipButton) findViewById(R.id.play_setting_ifwithdefine_slip_button);
		ifCircle = (SlipButton) findViewById(R.id.play_setting_circle_slip_button);
		ifShowDefine = (SlipButton) findViewById(R.id.play_setting_lesson_filter_slip_button);
		playTimesContent = (LinearLayout)findViewById(R.id.play_times_content);
		tilStart = (TextInputLayout)findViewById(R.id.til_start);
		tilEnd =  (TextInputLayout)findViewById(R.id.til_end);
		// Keys are read in order, and the first missing or mistyped key skips the rest; a missing
		// maxNum, for example, leaves it at 150 and the three codes at "1".
		try {
		    retJsonObj = new JSONObject(setting);
			successCallback = retJsonObj.getString("successCallback");
			parameterSetting = retJsonObj.getJSONObject("parameterSetting");
			allPlayPosition = parameterSetting.getJSONArray("allPlayPosition");
			mStart = allPlayPosition.getString(0);
			mEnd = allPlayPosition.getString(1);
			maxNum = parameterSetting.getInt("maxNum");  // 当前课程的最大条目数

			wordOrDefine =  parameterSetting.getString("wordOrDefine");
			allPlayTime = parameterSetting.getString("allPlayTime");
			lesson_filter =parameterSetting.getJSONObject("lesson_filter").getString("lesson_filter");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		positionStart.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!StringUtils2.isEmpty(s.toString())&& !StringUtils2.isEmpty(positionStart.getText().toString())){
					try {
					// Values above maxNum are clamped and zero becomes 1, and each setText re-runs
					// this watcher; with maxNum 150, typing 200 leaves 150.
					if(Integer.parseInt(s.toString())>maxNum){
						DialogHelper.getInstance().showToastText(context,"当前课程最多"+maxNum+"条",2000);
						positionStart.setText(maxNum+"");
					}else {
						if(Integer.parseInt(s.toString())==0){
							positionStart.setText("1");
						}
					}
					} catch (NumberFormatException e) {
						DialogHelper.getInstance().showToastText(context,"当前课程最多"+maxNum+"条",2000);
						positionStart.setText(maxNum+"");
					}
				}
			}
		});
		positionEnds.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
					// Runs only when both end and start hold text, since end is compared with
					// start.
					if(!StringUtils2.isEmpty(s.toString())&& !StringUtils2.isEmpty(positionStart.getText().toString())){
						try {
						// An end below start only warns and keeps the text; assembleSettingJSON
						// later refuses that range. With start 5 and maxNum 150, typing 3 warns,
						// typing 200 becomes 150 and typing 0 becomes 150.
						if(Integer.parseInt(s.toString())<Integer.parseInt(positionStart.getText().toString())){
							DialogHelper.getInstance().showToastText(context,"起始位置必须小于结束位置",2000);
						}else {
							if(Integer.parseInt(s.toString())>maxNum){
								DialogHelper.getInstance().showToastText(context,"当前课程最多"+maxNum+"条",2000);
								positionEnds.setText(maxNum+"");
							}else {
								if(Integer.parseInt(s.toString())==0){
									positionEnds.setText(maxNum+"");
								}
							}
						}
						} catch (NumberFormatException e) {
							DialogHelper.getInstance().showToastText(context,"当前课程最多"+maxNum+"条",2000);
							positionEnds.setText(maxNum+"");
						}
					}
			}
		});
		playTimes.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts above 10 are capped: typing 12 leaves 10.
				if(!TextUtils.isEmpty(s) && Integer.parseInt(s.toString())>10){
					playTimes.setText("10");
					DialogHelper.getInstance().showToastText(context,"10次以上请使用循环功能，谢谢。",2000);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		positionStart.setText( mStart);
		positionEnds.setText(mEnd);
		// A missing count or the literal "null" becomes one play.
		if(StringUtils2.isEmpty(allPlayTime)|| allPlayTime.equals("null")) {
			allPlayTime ="1";
		}
		// Any negative count shows 1 in the field; only "-1" also turns on loop mode below.
		if(Integer.parseInt(allPlayTime)<0){
			playTimes.setText("1");
		}else {
			playTimes.setText(allPlayTime);
		}
		ifPlayDefine.setChecked(wordOrDefine.equals("2"));

		if(allPlayTime.equals("-1")) {
			playTimesContent.setVisibility(View.GONE);
			ifCircle.setChecked(true);
		}else {
			ifCircle.setChecked(false);
		}
		ifShowDefine.setChecked(lesson_filter.equals("3"));

		ifPlayDefine.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState) {
					wordOrDefine = "2";
				}else{
					wordOrDefine = "1";
				}

			}
		});
		ifCircle.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// Loop on stores -1 and hides and locks the count field at 1. Loop off resets both
				// allPlayTime and the field to 1.
				if(CheckState) {
					allPlayTime = "-1";
					playTimesContent.setVisibility(View.GONE);
					playTimes.setEnabled(false);
					playTimes.setText("1");
				}else {
					allPlayTime = "1";
					playTimesContent.setVisibility(View.VISIBLE);
					playTimes.setEnabled(true);          //是否虚化  = true 去除虚化
					playTimes.setText(allPlayTime);
				}
			}
		});
		ifShowDefine.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
			 if(CheckState) {
				lesson_filter ="3";
			 }else {
				 lesson_filter = "1";
			 }

			}
		});
	}

	/**
	 * Rebuilds retJsonObj from the fields and switch codes and returns whether that worked. Empty
	 * positions count as 1. A start above end returns false before anything is built. The reply
	 * has parameterSetting holding allPlayPosition as two strings, wordOrDefine, allPlayTime and
	 * lesson_filter wrapped in its own object, plus successCallback; maxNum is not copied.
	 * Example: start "3", end "20", count "5", loop off gives ["3","20"] and "5".
	 */
	public boolean assembleSettingJSON() {
		allPlayPosition = new JSONArray();
		parameterSetting = new JSONObject();
		retJsonObj = new JSONObject();

		mStart = positionStart.getText().toString();
		mEnd = positionEnds.getText().toString();
		if(StringUtils2.isEmpty(mStart)) mStart = "1";
		if(StringUtils2.isEmpty(mEnd)) mEnd = "1";

		if(Integer.parseInt(mStart)>Integer.parseInt(mEnd)){
			return false;
		}

		// A positive count is replaced by the typed value, or 1 when the field is empty; loop mode (-1)
		// is kept as it is.
		if(Integer.parseInt(allPlayTime)>0){
			allPlayTime = playTimes.getText().toString();
			if(StringUtils2.isEmpty(allPlayTime)) allPlayTime = "1";
		}
		allPlayPosition.put(mStart);
		allPlayPosition.put(mEnd);
		try {
			parameterSetting.put("allPlayPosition", allPlayPosition);
			parameterSetting.put("wordOrDefine", wordOrDefine);
			parameterSetting.put("allPlayTime", allPlayTime);
			JSONObject lesson_filterJ = new JSONObject();
			lesson_filterJ.put("lesson_filter", lesson_filter);
			parameterSetting.put("lesson_filter",lesson_filterJ);
			retJsonObj.put("parameterSetting",parameterSetting);
			retJsonObj.put("successCallback",successCallback);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;

	}

	private android.view.View.OnClickListener m_listener_click = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The dialog closes only when the settings build; otherwise it stays open and
				// shows a toast.
				case R.id.recommend_download_dialog_yes:{
					if (assembleSettingJSON()) {
						dismiss();
						webView.commitStudySettings(retJsonObj.toString());
					} else {
						DialogHelper.getInstance().showToastText(context,"参数不正确",2000);
					}
				}
					break;
				case R.id.recommend_download_dialog_no:{
					// Cancel still answers the page, with an empty string as allPlayPosition in
					// place of a range. The dialog closes even if building this reply fails.
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("successCallback",successCallback);
						JSONObject parameterSetting = new JSONObject();
						parameterSetting.put("allPlayPosition","");
						jsonObject.put("parameterSetting",parameterSetting);

						webView.commitStudySettings(jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dismiss();
				}

					break;
			}

		}
	};

	/**
	 * Dismisses only a showing dialog whose context, cast to Activity, is not finishing.
	 */
	public void hideDialog() {
		if (isShowing()) {
			Context cxt = context;
			if (context != null && !((Activity) cxt).isFinishing()) {
				dismiss();
			}
		}
	}

	/**
	 * Shows the dialog only when it is hidden and its activity is not finishing.
	 */
	public void showDialog() {
		if (!isShowing()) {
			Context cxt = context;
			if (context != null && !((Activity) cxt).isFinishing()) {
				show();
			}
		}
	}

}
