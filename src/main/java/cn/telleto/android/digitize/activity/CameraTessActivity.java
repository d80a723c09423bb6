/*
 * Runs live text recognition on camera preview frames and shows the recognized word with up to
 * three suggestion images, which the user can lock, play, open or add to a memo category. Each
 * resume reloads the recognition data through an HttpRequest; only after a successful response
 * does ocrReady let frames through. surfaceCreated opens the camera and registers the frame
 * callback, and surfaceChanged then configures the preview and sets previewReady. Each frame goes
 * to recognizeFrame, which starts an OcrTask only when no task is running and the view is not
 * locked. The task crops the frame to the selection area, recognizes it off the UI thread, and
 * stores currentWord and recognizedWords for onPostExecute to display, or requests another focus
 * when nothing was read.
 */
package cn.telleto.android.digitize.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.BaseWord;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.Word;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;

import welderex.hub.DataBusiness;
import welderex.hub.DensityUtil;
import welderex.hub.FileManagerTool;
import welderex.hub.FileUtil;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.Logger;
import welderex.hub.StringUtils2;
import welderex.hub.SuggestionItem;
import welderex.hub.TessHelper;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Acts as its own surface callback, so the camera's lifetime follows the preview surface, and as
 * the one click listener that dispatches on view id.
 */
public class CameraTessActivity extends BaseWordActivity implements
		SurfaceHolder.Callback, View.OnClickListener {
	private static final String TAG = CameraTessActivity.class.getSimpleName();

	private ImageView backButton;
	private ImageView addButton;
	private ImageView lockButton;
	private ImageView soundButton;

	private View cameraLeftView;//相机区域左侧view
	private View selectView;//识别的区域

	private ImageView cameraTipImage;

	private View ocrContentView;

	private View messageTipView;
	private ImageView messageTipImage;

	//候选区相关
	private View suggestionView;//候选区外层view

	private View zeroSuggestionView;//候选1区域（显示的一个候选词）容器
	private ImageView zeroImage;//图片
	private View firstSuggestionView;//候选2区域
	private ImageView firstImage;
	private View secondSuggestionView;//候选3区域
	private ImageView secondImage;

	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	private Camera camera = null;
	/**
	 * At most one task exists at a time; recognizeFrame replaces it only after its finished flag
	 * is set.
	 */
	private OcrTask ocrTask = null;
	
	private static final int MSG_HIDE_TIP = 3;
	private static final int MSG_FINISH = 4;
	private static final int MSG_RECOGNIZE_TIMEOUT = 5;

	private Word currentWord = null;//单词信息
	/**
	 * Written by OcrTask on its background thread and read on the UI thread in showSuggestions.
	 */
	private List<SuggestionItem> recognizedWords = null;//识别出来的单词列表
	private List<String> suggestionTexts = null;

	private boolean autoFocusSupported = false;
	/**
	 * Together with failedCount, this decides in requestAutoFocus whether to refocus before the
	 * interval runs out.
	 */
	private boolean focusReady = false;//上次自动聚焦是否成功
	private boolean locked = false;
	private boolean previewSizeMatched = false;

	private TessHelper ocrEngine = null;

	/**
	 * lastFocusTime starts at 0, so the first requestAutoFocus always sees an elapsed time far
	 * above focusIntervalMs.
	 */
	private long lastFocusTime = 0;
	private long focusIntervalMs = 3000;

	private int failedCount = 0;//识别失败次数
	/**
	 * Once failedCount reaches this while focus is not ready, requestAutoFocus refocuses without
	 * waiting out the interval.
	 */
	private int maxFailedCount = 3;

	/**
	 * Size of the SurfaceView in pixels, used with the frame size below to scale the selection
	 * rectangle from view to frame coordinates.
	 */
	private int previewViewHeight = 0;//SurfaceView的高
	private int previewViewWidth = 0;

	private int tipWidth = 0;
	private int previewWidth = 0;//相机帧数据的宽度
	private int previewHeight = 0;

	private boolean previewReady = false;
    
    private HttpRequest dataLoader = null;
    private boolean ocrReady = false;
 
    /**
     * Passes every preview frame on; recognizeFrame drops most of them while a task is busy or
     * recognition is not ready.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback(){
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			recognizeFrame(data);
		}
	};

	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			focusReady = success;
		}
	};

	/**
	 * Messages are posted from the UI thread and from OcrTask; any exception in handling is logged
	 * rather than thrown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_FINISH:
					finish();
					break;
				case MSG_HIDE_TIP:
					hideMessageTip();
					break;
				case MSG_RECOGNIZE_TIMEOUT:
					// A locked result stays on screen, so the usage tip only replaces it when not
					// locked.
					if (!locked) {
						showCameraTip(getString(R.string.camera_use_tip));
					}
					break;
				default:

					break;
				}
			} catch (Exception e) {
				Logger.error(TAG, e);
			}
		}
	};

	public void initViews() {
		surfaceView = (SurfaceView) this.findViewById(R.id.mySurfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Push buffers are required for camera preview on older Android versions; newer versions
		// ignore this setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		cameraLeftView = this.findViewById(R.id.cameraLeftView);
		selectView = this.findViewById(R.id.selectView);
		cameraTipImage = (ImageView) this.findViewById(R.id.cameraUseIV);

		addButton = (ImageView) this.findViewById(R.id.addBtn);
		addButton.setOnClickListener(this);
		lockButton = (ImageView) this.findViewById(R.id.lockBtn);
		lockButton.setOnClickListener(this);
		soundButton = (ImageView) this.findViewById(R.id.soundBtn);
		soundButton.setOnClickListener(this);
		backButton = (ImageView) this.findViewById(R.id.backBtn);
		backButton.setOnClickListener(this);

		messageTipImage = (ImageView) this.findViewById(R.id.msgTipIV);
		messageTipView = (View) this.findViewById(R.id.msgTipView);

		ocrContentView = this.findViewById(R.id.ocrContentView);
		ocrContentView.setOnClickListener(this);

		suggestionView = findViewById(R.id.suggestionView);
		suggestionView.setVisibility(View.GONE);

		zeroSuggestionView = this.findViewById(R.id.zeroSuggView);
		zeroImage = (ImageView) this.findViewById(R.id.zeroIV);
		firstSuggestionView = this.findViewById(R.id.firstSuggView);
		firstImage = (ImageView) this.findViewById(R.id.firstIV);
		secondSuggestionView = this.findViewById(R.id.secondSuggView);
		secondImage = (ImageView) this.findViewById(R.id.secondIV);

		zeroSuggestionView.setVisibility(View.GONE);
		firstSuggestionView.setVisibility(View.GONE);
		secondSuggestionView.setVisibility(View.GONE);
		zeroSuggestionView.setOnClickListener(this);
		firstSuggestionView.setOnClickListener(this);
		secondSuggestionView.setOnClickListener(this);
		// currentWord is still null here, so every button starts unselected and unclickable with
		// an empty tag.
		refreshButtons();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentWithNavbar(R.layout.camera_ocr, false);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		DigitizeApplication.getInstance().getInappUpdateData();
		
		initViews();

		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Tips are drawn rotated, so their width runs along the screen height; for example 1280 px
		// height at density 2 gives 1280 - 40 = 1240. setupCamera later recomputes this from the
		// surface height.
		tipWidth = dm.heightPixels - DensityUtil.dip2px(this, 20);

		audioPlayer.setShowLoading(false);
	}

	@Override
	protected void onDestroy() {
		// requestAutoFocus checks handler for null, so clearing it here stops any later focus
		// request.
		handler = null;
		audioPlayer.release();
		// A task still recognising ends the engine in onCancelled once its frame is done.
		boolean recognizing = ocrTask != null && !ocrTask.finished;
		if (ocrTask != null) {
			ocrTask.cancelRecognition();
			ocrTask = null;
		}
		
		if(dataLoader!=null){
			dataLoader.cancel();
			ocrTask = null;
		}
		
		// The engine exists only when ocrReady is true; a task still recognizing ends it itself in
		// onCancelled.
		if(ocrReady && !recognizing){
			ocrEngine.end();
		}
		Logger.debug(TAG, "gotoBack finish");

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// A pending recognition-timeout tip is dropped so it does not show after the activity
		// returns.
		handler.removeMessages(MSG_RECOGNIZE_TIMEOUT);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts unlocked with no word and no suggestions, then reloads the
		// recognition data, which blocks frames until ready.
		locked = false;
		focusReady = false;
		currentWord = null;
		cameraTipImage.setVisibility(View.GONE);
		refreshButtons();
		zeroSuggestionView.setVisibility(View.GONE);
		firstSuggestionView.setVisibility(View.GONE);
		secondSuggestionView.setVisibility(View.GONE);
		initOcrData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.addBtn:
			// The tag holds the uwid set in refreshButtons, or an empty string when there is no
			// word, which addWordToMemo reports as a failure.
			String uwid = String.valueOf(v.getTag());
			addWordToMemo(uwid);
			break;
		case R.id.lockBtn:
			lockButton.setSelected(locked);
			locked = !locked;
			break;
		case R.id.ocrContentView:
			lockButton.setSelected(locked);
			locked = !locked;
			break;
		case R.id.soundBtn:
			// The tag holds the word's uwid only when it has an scode, so an empty tag means no
			// sound to play.
			String scode = String.valueOf(v.getTag());
			if (!StringUtils2.isEmpty(scode)) {
				preloadAudio(scode);
			}
			break;
		// The three suggestion areas fall through to one handler that reads the text from the
		// view's tag.
		case R.id.zeroSuggView:
			
		case R.id.secondSuggView:
			
		case R.id.firstSuggView:
			onSuggestionClick(v);
			break;
		default:
			break;
		}

	}

	private void onSuggestionClick(View view) {
		// The tag is the suggestion text set in showSuggestions at the same index as the
		// suggestion's image.
		String text = (String) view.getTag();
		if (!StringUtils2.isEmpty(text)) {
			openWordDetailFull(text, false, false);
		}
	}
    
    private void initOcrData(){
    	// Cancelling the earlier load means only the latest request can set ocrReady.
    	if(dataLoader!=null){
			dataLoader.cancel();
			dataLoader = null;
		}
    	ocrReady = false;
    	showCameraTip(getString(R.string.init_ocr_data));
    	// A failed result or an error leaves ocrReady false, so recognizeFrame keeps dropping
    	// frames and the error tip stays.
    	dataLoader = new HttpRequest(32771, new HttpListener(){

			@Override
			public void OnHttpResponse(int id, HttpResponse response) {
				if(!DataBusiness.RESULT_SUCCESS.equals(response.resultCode)){
					showCameraTip(getString(R.string.tess_error));	
					return;
				}
				
				// The engine made on the first load is kept for later resumes.
				if (ocrEngine == null) {
					ocrEngine = new TessHelper();
					// Initialized once with the base data directory and the "eng" language; the
					// same engine serves every later frame until it is ended.
					ocrEngine.init(FileManagerTool.getBaseDir(), "eng");
				}
		    	showCameraTip(getString(R.string.camera_use_tip));
		    	
		    	ocrReady = true;
			}
	
			@Override
			public void OnHttpError(int id) {
				showCameraTip(getString(R.string.tess_error));			
			}
    		
    	});
		dataLoader.request("");
    }

	private void recognizeFrame(byte[] data) {
		// Frames are ignored until the data load succeeds, then a new task starts only when the
		// previous one has finished, the preview is configured and the view is not locked.
		if(!ocrReady){return;}
		if (ocrTask == null || ocrTask.finished) {
			if (previewReady && !locked) {
				ocrTask = new OcrTask();
				ocrTask.execute(data);
			}
		}
	}

	private void hideMessageTip() {
		messageTipView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only an exact width and height match counts; a 1280x720 surface matches only when the camera
	 * lists exactly 1280x720.
	 */
	public boolean isPreviewSizeSupported(Camera.Parameters parameters,int w, int h) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		for (Camera.Size size : sizes) {
			if (size.width == w && size.height == h) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the old images and gives each suggestion area and the outer container wrap-content
	 * width and full height.
	 */
	private void resetSuggestionLayout() {
		zeroImage.setImageBitmap(null);
		firstImage.setImageBitmap(null);
		secondImage.setImageBitmap(null);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		zeroSuggestionView.setLayoutParams(lp);
		firstSuggestionView.setLayoutParams(lp);
		secondSuggestionView.setLayoutParams(lp);

		//设置候选显示区域的大小
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		suggestionView.setLayoutParams(lp2);
	}

	public void showSuggestions(Bitmap[] tipBitmaps) {
		try {
			// A locked view keeps the suggestions already shown, and nothing is shown when no best
			// word was found.
			if(locked || currentWord==null){	return; }
			if(tipBitmaps==null){	return;	}

			resetSuggestionView();

			zeroImage.setImageBitmap(null);
			firstImage.setImageBitmap(null);
			secondImage.setImageBitmap(null);
			// suggestionTexts is parallel to tipBitmaps: the text at index i is the tag for the
			// area showing bitmap i.
			suggestionTexts = TessHelper.toTextList(recognizedWords);
			refreshButtons();
			if (StringUtils2.isListEmpty(recognizedWords)) {
				suggestionView.setVisibility(View.GONE);
			} else {
				resetSuggestionLayout();
				//显示候选
				suggestionView.setVisibility(View.VISIBLE);

				zeroImage.setImageBitmap(tipBitmaps[0]);
				if (tipBitmaps.length > 0 && tipBitmaps[0] != null) {
					zeroSuggestionView.setTag(suggestionTexts.get(0));
					zeroSuggestionView.setVisibility(View.VISIBLE);
				} else {
					zeroSuggestionView.setVisibility(View.GONE);
				}

				// This test means at least two bitmaps; the visibility check below also requires
				// that bitmap to be non-null.
				if (1 <= tipBitmaps.length - 1) {
					firstImage.setImageBitmap(tipBitmaps[1]);
				}
				if (tipBitmaps.length > 1 && tipBitmaps[1] != null) {
					firstSuggestionView.setTag(suggestionTexts.get(1));
					firstSuggestionView.setVisibility(View.VISIBLE);
				} else {
					firstSuggestionView.setVisibility(View.GONE);
				}

				if (2 <= tipBitmaps.length - 1) {
					secondImage.setImageBitmap(tipBitmaps[2]);
				}
				if (tipBitmaps.length > 2 && tipBitmaps[2] != null) {
					secondSuggestionView.setTag(suggestionTexts.get(2));
					secondSuggestionView.setVisibility(View.VISIBLE);
				} else {
					secondSuggestionView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
	}

	private void resetSuggestionView() {
		//cam区域还原
		suggestionView.setVisibility(View.VISIBLE);
		cameraTipImage.setImageBitmap(null);
		cameraTipImage.setVisibility(View.GONE);
	}

	/**
	 * With a word, the add and lock buttons are active and carry its uwid; the sound button is
	 * active only when the word has an scode.
	 */
	private void refreshButtons() {
		if (currentWord != null) {
			if (StringUtils2.isEmpty(currentWord.getScode())) {//没发音
				soundButton.setSelected(false);
				soundButton.setClickable(false);
				soundButton.setTag("");
			} else {//有发音
				soundButton.setSelected(true);
				soundButton.setClickable(true);
				soundButton.setTag(currentWord.getUwid());
			}
			addButton.setSelected(true);
			addButton.setClickable(true);
			addButton.setTag(currentWord.getUwid());
			lockButton.setSelected(true);
			lockButton.setClickable(true);
		} else {
			soundButton.setSelected(false);
			soundButton.setClickable(false);
			soundButton.setTag("");
			addButton.setSelected(false);
			addButton.setClickable(false);
			addButton.setTag("");
			lockButton.setSelected(false);
			lockButton.setClickable(false);
		}
	}

	private void setupCamera() {
		try {
			// camera is null when surfaceCreated failed to open it; the user is told and the
			// preview stays unconfigured.
			if(camera==null){
				showMessageTip(getString(R.string.no_camera), false);
				return;
			}
			autoFocusSupported = this.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA_AUTOFOCUS);
			
			Camera.Parameters p = camera.getParameters();

			// When no exact size matches, the camera's default preview size stays, and the
			// frame-to-view scaling in OcrTask makes up for the difference.
			previewSizeMatched = isPreviewSizeSupported(p, surfaceView.getWidth(), surfaceView.getHeight());
			if (previewSizeMatched) {
				p.setPreviewSize(surfaceView.getWidth(), surfaceView.getHeight());
				camera.setParameters(p);
			}

			camera.startPreview();
			requestAutoFocus();
			
			previewViewHeight = surfaceView.getHeight();
			previewViewWidth = surfaceView.getWidth();
	        // Read back from the parameters so the frame size is right whether or not the surface
	        // size was applied.
	        previewHeight = p.getPreviewSize().height;
	        previewWidth = p.getPreviewSize().width;
	        tipWidth = previewViewHeight - DensityUtil.dip2px(this, 20);
			previewReady = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestAutoFocus() {
		long nowTime = System.currentTimeMillis();
		long unFocusTime = nowTime - lastFocusTime;

		// && binds tighter than ||, so with a handler present this focuses either when focus
		// failed and the engine is missing or has failed maxFailedCount times, or when over 3000
		// ms have passed since the last focus; for example focusReady true and 4000 ms elapsed
		// gives a focus.
		if (handler != null && (!focusReady && (ocrEngine == null || failedCount >= maxFailedCount)
				|| unFocusTime > focusIntervalMs)) {
			Logger.debug(TAG, "callFocus");
			Logger.debug(TAG, "isSupportAutoFocus = "+ autoFocusSupported);
			Logger.debug(TAG, "mCamera = " + camera);
			try {
				if (autoFocusSupported) {
					camera.autoFocus(autoFocusCallback);
					lastFocusTime = System.currentTimeMillis();
					// The failure count and timer are reset only when a focus was actually
					// requested, so without autofocus support they keep growing.
					failedCount = 0;
				}
			} catch (Exception e) {
				Logger.logException(TAG, e);
			}
		}
	}

	/**
	 * Renders the message, parsed as HTML, into an off-screen TextView of tipWidth, converts it to
	 * a bitmap and rotates it -90 degrees, and hides the suggestions while the tip is shown.
	 */
	private void showCameraTip(String msg) {
		try {
			cameraTipImage.setVisibility(View.VISIBLE);
			suggestionView.setVisibility(View.GONE);
			
			TextView tipView = new TextView(this);
			
			tipView.setTextColor(Color.WHITE);
			tipView.setLineSpacing(5, 1);
			tipView.setTextSize(14);	
			tipView.setWidth(tipWidth);
			tipView.setText(Html.fromHtml(msg));

			Bitmap origialBitmap = TessHelper.createBitmapFromView(tipView);
			Bitmap rotatedBitmap = TessHelper.rotate(origialBitmap, -90);
			cameraTipImage.setImageBitmap(rotatedBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like showCameraTip but with plain text in the separate message area; with autoHide the area
	 * is hidden again after 1000 ms.
	 */
	private void showMessageTip(final String msg, boolean autoHide) {
		try {
			messageTipView.setVisibility(View.VISIBLE);
			cameraTipImage.setVisibility(View.INVISIBLE);
			
			TextView tipView = new TextView(this);
			tipView.setTextColor(Color.WHITE);
			tipView.setLineSpacing(5, 1);
			tipView.setTextSize(14);
			tipView.setWidth(tipWidth);
			
			tipView.setText(msg);
			
			Bitmap origialBitmap = TessHelper.createBitmapFromView(tipView);
			Bitmap rotatedBitmap = TessHelper.rotate(origialBitmap, -90);

			messageTipImage.setImageBitmap(rotatedBitmap);
			
			if(autoHide){
				handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 1000);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		setupCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open opens the first back-facing camera and returns null when there is none,
			// which setupCamera reports.
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(previewCallback);
		} catch (Exception e) {
			// On any failure the camera is released and cleared so setupCamera shows the no-camera
			// tip.
			if (camera != null) {
				camera.release();
				camera = null;
			}
			Logger.logException(TAG, e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The frame callback is removed before stopping and releasing, so no frame reaches
		// recognizeFrame for a released camera.
		if (camera != null) {
			camera.cancelAutoFocus();
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open message tip and only finishes the activity when none is
			// showing.
			if (messageTipView.getVisibility() == View.VISIBLE) {
				hideMessageTip();
			} else {
				finish();
			}
			return  true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	public void addWordToMemo(String uwid) {
		if(StringUtils2.isEmpty(uwid)){
			showMessageTip(getString(R.string.memo_addword_fail), true);
		}else{
			BaseWord word = LocalDictSearch.getInstance().searchByUwid(uwid);
			if(word==null){
				showMessageTip(getString(R.string.memo_addword_fail), true);
			}else{
				List<MemoCategory> categoryList = null;
				// uid is a non-private field used as given here: when it is set, only its
				// categories are read, otherwise all categories are read.
				if(!StringUtils2.isEmpty(uid)){
					// 标识码不为空，按标识码取类别
					categoryList = FileUtil.getCategories(uid,false,false);
				}else{
					// 即标识码为空
					categoryList = FileUtil.getAllCategories();
				}
				
				if (categoryList == null || categoryList.size() == 0) {
					showMessageTip(getString(R.string.no_category_tip02), true);	
					return;
				}
	
				// The word always goes into the first category in the list.
				MemoCategory category = categoryList.get(0);
	
				// A word already in that category's table is reported as a repeat and not added
				// again.
				boolean isExist = FileUtil.isWordExist(category.getTableName(),word.getUwid());
				if (isExist) {
					showMessageTip(getString(R.string.memo_addword_repeat), true);	
					return;
				}
				
				MemoItem item = word.convertToMemoItem();
				// The add time is copied from the update time so both hold the same moment.
				item.setFamiliar(1);
				item.setUpdateTime(StringUtils2.getCurrentTime());
				item.setAddTime(item.getUpdateTime());
				item.setStat(1);
				item.setLevel(word.getLevel());
				item.setAuth(category.getAuth());
				item.setCategoryID(category.getCategoryID());		
				
				boolean isSuccess = FileUtil.addMemoItem(item,category.getTableName());
				if(isSuccess){
					showMessageTip(getString(R.string.memo_addword_success), true);
				}else{
					showMessageTip(getString(R.string.memo_addword_fail), true);
				}
			}
		}
	}

	public void onSoundError() {
		showMessageTip(getString(R.string.tess_sound_error), true);
	}
	
	//异步识别
	private class OcrTask extends AsyncTask<byte[], Long, Bitmap[]> {
		/**
		 * Set by onPostExecute or cancelRecognition; recognizeFrame reads it to decide whether a
		 * new task may start.
		 */
		boolean finished = false;

		OcrTask() {
			Logger.debug(TAG, "开始识别任务");
		}

		/**
		 * The task is marked finished so that recognizeFrame may start a new one.
		 */
		public void cancelRecognition() {
			ocrTask.cancel(true);
			finished = true;

			Logger.debug(TAG, "取消识别任务");
		}

		@Override
		protected Bitmap[] doInBackground(byte[]... params) {
			Bitmap[] suggestions = null;
			try {		
				// The frame is read as NV21, the camera's default preview format, at the
				// configured preview size.
				YuvImage yuvImage = new YuvImage(params[0], ImageFormat.NV21,
						previewWidth, previewHeight, null);
	            
				//分别计算相机区域left、top、right、bottom
				Rect rect = new Rect();
		        // The selection area is measured in view pixels, offset by the left panel's
		        // position, then scaled to frame pixels; for example a left of 200 with a 1280 px
		        // wide view and a 640 px wide frame becomes 100.
		        rect.left = cameraLeftView.getLeft() + selectView.getLeft();
		        rect.top = selectView.getTop();
		        rect.right = cameraLeftView.getLeft() + selectView.getRight();
		        rect.bottom = selectView.getBottom();
		        rect.left = Math.round((float)rect.left * previewWidth / previewViewWidth);
		        rect.top = Math.round((float)rect.top * previewHeight / previewViewHeight);
		        rect.right = Math.round((float)rect.right * previewWidth / previewViewWidth);
		        rect.bottom = Math.round((float) rect.bottom * previewHeight / previewViewHeight);

		        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
				// Cropping happens during JPEG encoding at quality 80, so only the selected area
				// is decoded into a bitmap.
				yuvImage.compressToJpeg(rect, 80, tmp);
		        
		        Bitmap bmp=BitmapFactory.decodeByteArray(tmp.toByteArray(), 0, tmp.size());
				tmp.close();
		        
			    // Rotated 90 degrees before recognition, the opposite of the -90 degree rotation
			    // used for drawing tips.
			    Bitmap bitmap = TessHelper.rotate(bmp, 90);	 

				String ocrText = ocrEngine.recognize(bitmap);
	            
				Logger.debug(TAG, "tesseract text = " + ocrText);
				if(bitmap!=null){bitmap.recycle();}
				// On success the results are stored in activity fields, any pending timeout tip is
				// removed, and suggestion bitmaps are built at tipWidth.
				if (!StringUtils2.isEmpty(ocrText)) {//识别成功
					recognizedWords = TessHelper.parseWords(ocrText);
					currentWord = TessHelper.findBestWord(recognizedWords);
					handler.removeMessages(MSG_RECOGNIZE_TIMEOUT);
				    suggestions = TessHelper.createSuggestionBitmaps(activity, currentWord,
									recognizedWords, tipWidth);
				} else {
					// Each empty result counts toward a forced refocus and schedules the usage tip
					// after 1000 ms unless a later success removes it.
					failedCount++;
					handler.sendEmptyMessageDelayed(MSG_RECOGNIZE_TIMEOUT, 1000);
					Logger.debug(TAG, "tessFailedCount = " + failedCount);
				}
			} catch (Exception e) {
				e.printStackTrace();
	        }finally{
	        	// The engine is cleared after every frame, including failed ones, so the next task
	        	// starts from an empty state.
	        	if(ocrEngine!=null){
	        		ocrEngine.clear();	
	        	}
	        }

			// Null means no text or an exception, which makes onPostExecute request a refocus
			// instead of showing suggestions.
			return suggestions;
		}

		@Override
		protected void onPostExecute(Bitmap[] result) {
			super.onPostExecute(result);

			// No UI is touched once the activity is finishing.
			if (activity.isFinishing()) {
				return;
			}

			if (result != null) {
				showSuggestions(result);
			} else {
				requestAutoFocus();// 自动聚焦
			}

			Logger.debug(TAG, "结束识别任务");
			// finished is set only after the UI is updated, so the next frame cannot start a task
			// that overlaps this display.
			finished = true;
		}

		/**
		 * Runs after a cancelled frame is done; onDestroy left the engine to this task.
		 */
		@Override
		protected void onCancelled(Bitmap[] result) {
			ocrEngine.end();
		}
	}
}
