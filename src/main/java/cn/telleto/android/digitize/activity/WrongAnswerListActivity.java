/*
 * Shows the user's collection of wrongly answered questions in a WebView, or an empty view with a
 * flower image when there is none. onCreate binds the views and wraps the WebView in a
 * DictWebView, then loadData reads the collection for uid on a worker thread. Back on the UI
 * thread, it either shows the empty layout or calls loadQuestions, which runs HtmlQuestionRunnable
 * on another thread. That runnable posts the finished HTML to the handler, which reveals the title
 * and loads the HTML. The web callbacks map image names to PNG paths under the lesson directory
 * and open a swipeable image dialog. The back key closes that dialog first, then the answer card.
 */
package cn.telleto.android.digitize.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.html.HtmlQuestionRunnable;
import cn.telleto.android.digitize.lesson.QuestionTool;
import cn.telleto.android.digitize.view.ImageShowDialog;
import cn.telleto.android.webview.DictWebView;

import welderex.hub.FileManagerTool;
import welderex.hub.Logger;
import welderex.hub.QuestionWebCallback;
import welderex.hub.ResourceUtils;

import java.io.File;

import org.json.JSONObject;

public class WrongAnswerListActivity extends NavbarActivity
		implements View.OnClickListener, QuestionWebCallback {
	private static final String TAG = WrongAnswerListActivity.class
			.getSimpleName();
	public static String questionNumKey = "question_num";
	public static String questionUwidKey = "question_uwid";
	@BindView(R.id.webView)
	WebView mWebView;
	private DictWebView dictWebView;
	@BindView(R.id.progressBar)
	ProgressBar mProgress;
	@BindView(R.id.iv_flower)
	ImageView iv_flower;
	@BindView(R.id.ll_empty_content)
	RelativeLayout ll_empty_content;
	private ImageShowDialog imageShowDialog;
	private JSONObject ctjJsonData;
	private int questionType =2;
	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages run on
	 * that thread's looper. Only what == 0 is handled, and its obj is taken as the HTML text; a
	 * null obj would load the string "null".
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				titleTextView.setVisibility(View.VISIBLE);
				String data = String.valueOf(msg.obj);
				dictWebView.loadHtml(null, data);
			}
		}

	};

	private void initViews() {
		ButterKnife.bind(this);
		setTitleText(getString(R.string.sliding_menu_cuoti));
		setLeftText(ResourceUtils.getStringByName("question_list"));
		Typeface manbo = DigitizeApplication.getInstance().getTitleTypeface();
		if (manbo != null) {
			titleTextView.setTypeface(manbo);
			titleTextView.setTextSize(28f);
		}
		setLeftClickListener(this);
		setTitleBackClickListener(this);

		// The title stays hidden until the handler receives HTML.
		titleTextView.setVisibility(View.GONE);
		mProgress.setVisibility(View.GONE);
		mWebView.setWebChromeClient(new WebChromeClient());
		// dictWebView must exist before loadData runs, because loadData calls setUserId on it
		// right away.
		dictWebView = new DictWebView(this);
		dictWebView.bindWebView(mWebView);
	}

	/**
	 * Clearing the field after closing makes isImageDialogShowing return false until a new dialog
	 * opens.
	 */
	public void dismissImageDialog() {
		if (imageShowDialog != null && imageShowDialog.isShowing()) {
			imageShowDialog.closeDialog();
			imageShowDialog = null;
		}
	}


	/**
	 * 在后台组装错题集数据，完成后加载到WebView
	 */
	protected void loadQuestions() {
		Logger.log(TAG, "开始请求组装错题集数据");
		// Called only after loadData has found non-null ctjJsonData, so the runnable always gets
		// the loaded collection.
		new Thread(new HtmlQuestionRunnable(isAuthorized(), ctjJsonData, questionType, null,
				handler)).start();
	}

	@Override
	public void setQuestionTitle(String title) {

	}
	@Override
	public String getImageUrl(String name, String subActiveId) {
		String filePath = "file://" + FileManagerTool.getLessonDir()
				+ File.separator + subActiveId + File.separator + name + ".png";
		return filePath;
	}

	@Override
	public void showImageDialog(String[] array, String name, String subActiveId) {
		int index = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(name)) {
				index = i;
			}
			array[i] = FileManagerTool.getLessonDir() + File.separator
					+ subActiveId + File.separator + array[i] + ".png";
		}
		// Any dialog still open is closed before it is replaced, so only one is shown at a time.
		if (imageShowDialog != null && imageShowDialog.isShowing()) {
			imageShowDialog.closeDialog();
			imageShowDialog = null;
		}
		imageShowDialog = new ImageShowDialog(this, array, index);
		imageShowDialog.showDialog();
	}

	@Override
	public JSONObject getQuestionJson(String lastSub, String nextSub) {
		// Only lastSub selects the question; nextSub is ignored.
		return QuestionTool.getSingleCtjJsonData(uid, lastSub);
	}

	@Override
	public void loadData() {
		dictWebView.setUserId(uid);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The field is written on the worker thread and read inside runOnUiThread below.
				ctjJsonData = QuestionTool.getCtjJsonData(uid);
				// The views are changed on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				// A null result means there is nothing to show, so the empty layout and its flower
				// drawable appear instead of the questions.
				if (ctjJsonData!=null){
					ll_empty_content.setVisibility(View.GONE);
					loadQuestions();
				}else {
					ll_empty_content.setVisibility(View.VISIBLE);
					iv_flower.setImageResource(ResourceUtils.getDrawableId(WrongAnswerListActivity.this,"flower"));

				}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text_btn:
			showAnswerCard();
			break;
		case R.id.title_view:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson);
		initViews(); // 初始化控件
		loadData(); // 加载错题集数据
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key works in layers: it closes the image dialog first, then the answer
			// card, and only then falls through to the default behaviour.
			if (isImageDialogShowing()) {
				dismissImageDialog();
				return true;
			} else if (hasAnswerCard()) {
				showAnswerCard();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showAnswerCard() {
		dictWebView.checkAnswerCard();
	}

	public boolean isImageDialogShowing() {
		return imageShowDialog != null && imageShowDialog.isShowing();
	}

	public boolean hasAnswerCard() {
		return  dictWebView.isAnswerCardEnabled() ;
	}

}
