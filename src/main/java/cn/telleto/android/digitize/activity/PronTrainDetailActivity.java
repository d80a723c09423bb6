/*
 * Shows one pronunciation entry as HTML in a WebView wrapped by DictWebView. onCreate reads the
 * type and key passed in the intent and builds the web view. Each onResume gives the wrapper the
 * inherited audio player and user id, then sends request 32770 with the argument type + "_" + key.
 * A successful reply is rendered in the web view. Any other reply or an error shows a short toast.
 */
package cn.telleto.android.digitize.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.webview.DictWebView;

import welderex.hub.DataBusiness;
import welderex.hub.DialogHelper;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;

/**
 * 语音详情
 */
public class PronTrainDetailActivity extends NavbarActivity implements
        View.OnClickListener, HttpListener {

    /**
     * Callers must put both extras in the intent. A missing one is read as null, and string
     * concatenation then puts the text "null" into the request key.
     */
    public static final String EXTRA_PRON_TYPE = "extra_pron_type";
    public static final String EXTRA_PRON_KEY = "extra_pron_key";

    private DictWebView dictWebView = null;
    private WebView webView = null;
    private HttpRequest request = null;
    private String pronType = null;
    private String pronKey = null;

    private void initTitle() {
        setTitle(R.string.study_pron_text);
        setTitleBackClickListener(this);
    }

    private void initViews() {
        initTitle();
        initWebView();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        dictWebView = new DictWebView(this);
        dictWebView.bindWebView(webView);
    }

    // //////////////////////////////////////////////////////////////////////
    // 处理界面事件
    // //////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_view) {
            finish();
        } // end if
    }

    // //////////////////////////////////////////////////////////////////////
    // 系统回调
    // //////////////////////////////////////////////////////////////////////
    @Override
    public void OnHttpResponse(int id, HttpResponse response) {
        // Only replies tagged with this screen's request id are handled.
        if (id == 32770){
            if (response.resultCode == DataBusiness.RESULT_SUCCESS) {
                // On success the data is cast to a String and taken to be the page HTML.
                String html = (String) response.data;
                dictWebView.showWord(html);            
            } else {
                // The same toast, shown for 1000, covers both a failed result here and a transport
                // error below.
                DialogHelper.getInstance().showToast(this, R.string.study_pron_load_tip, 1000);
            }
        }
    }


	@Override
	public void OnHttpError(int what) {
		if (what == 32770){
			DialogHelper.getInstance().showToast(this, R.string.study_pron_load_tip, 1000);
        }
	}
    // //////////////////////////////////////////////////////////////////////
    // 生命周期方法
    // //////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pron_train_detail);

        pronType = getIntent().getStringExtra(EXTRA_PRON_TYPE);
        pronKey = getIntent().getStringExtra(EXTRA_PRON_KEY);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are set on every resume, before the request is sent, so the wrapper has the
        // current player and user when the HTML arrives.
        dictWebView.setAudioPlayer(audioPlayer);
        dictWebView.setUserId(uid);
        

        // For type "x" and key "y" the single request argument is "x_y".
        Object[] o = new Object[] { pronType + "_" + pronKey};
        // Running in onResume means the entry is fetched again each time the screen returns to the
        // foreground.
        request = new HttpRequest(32770,
                o, this);
        request.execute("");
    }

}
