/*
 * Support screen that binds its views with ButterKnife, makes the links in the dictionary text
 * clickable, and loads a remote support page into a WebView with JavaScript on and zoom buttons
 * off. A tap on the download entry opens a device-tagged download link in an outside viewer. A tap
 * on the title bar closes the screen.
 */
package cn.telleto.android.digitize.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.ApiUrls;

public class SupportActivity extends NavbarActivity {
    private static final String TAG = "SupportActivity";
    /**
     * A bundled asset page address; initWebView loads a remote page instead.
     */
    public static final String SUPPORT_URL = "file:///android_asset/txt/support.html";
    @BindView(R.id.web_support)
    WebView webView;
    private WebSettings webSettings;
    @BindView(R.id.support_dict)
    TextView dictTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        initWebView();
    }

    private void initWebView() {
        // Binding fills webView and dictTextView, so it has to run before either is used below.
        ButterKnife.bind(this);
        setTitleRes(R.string.about_support);
        dictTextView = findViewById(R.id.support_dict);
        // LinkMovementMethod lets the spans in the text react to taps as links.
        dictTextView.setMovementMethod(LinkMovementMethod.getInstance());
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //Close zoom in&out button
        webSettings.setBuiltInZoomControls(false);

        // The page address is formatted with the numeric app id shown here.
        webView.loadUrl(String.format("https://about.vendor.example/app/%s/?type=support", Integer.valueOf(12008)));
    }

    /**
     * ButterKnife routes clicks on both ids to this method.
     */
    @OnClick({R.id.support_dict_app_download, R.id.title_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.support_dict_app_download:
                openDownloadPage();
                break;
            case R.id.title_view:
                finish();
                break;
        }
    }

    private void openDownloadPage() {
        // ApiUrls.appendDeviceParams adds device parameters to the base download address before it
        // is parsed.
        Uri uri = Uri.parse(ApiUrls.appendDeviceParams("https://api.vendor.example/dclient/dl.php?dtype=dict&pf=n&rsrc=tj&iref=newdl-dict-tj-dl_click"));
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // The intent is started with FLAG_ACTIVITY_NEW_TASK, so the viewer opens in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
