/*
 * Shows the product feature page in a WebView, either as a bundled HTML asset or as a remote page.
 * onCreate sets the layout, then initViews looks up and configures the views and hides both the
 * WebView and the activation area. loadFeatureContent then decides what to show. Educational free
 * builds get the local asset with its placeholders filled in. Other builds get a remote page keyed
 * by productId and channel, and the activation area appears only when the user is not authorized.
 * A back press while the loading indicator is up closes the indicator instead of the screen.
 */
package cn.telleto.android.digitize.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.framework.api.WelderexAppEnvApi;

import welderex.hub.AppConfig;
import welderex.hub.AppVersion;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * 产品特点
 */
public class DictFeatureActivity extends NavbarActivity implements OnClickListener {

    //产品在后台的应用程序id
    private int productId = 12008;
    //仅用于软件内部展示产品特点的webView
    private WebView webView;
    //激活内置数据真正显示的地方
    private View activeView;
    //重新加载的按钮
    private ImageView reloadView;
    //激活当前使用
    private TextView activeNowText;

    /**
     * initViews must run before loadFeatureContent, because the loader uses reloadView, webView
     * and activeView, and initViews is what assigns them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dict_feature);
        initViews();
        loadFeatureContent();
    }

    /**
     * While the loading indicator is showing, the back press is consumed and only dismisses the
     * indicator, so the user stays on this page. Otherwise the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当界面活动指示器显示的时候。
        if (keyCode == KeyEvent.KEYCODE_BACK && isLoadingShowing()) {
            dismissLoading();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The activation text opens the purchase flow provided by the base activity, and the navbar
     * title acts as the back control.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_now:
                openProductTrade();
                break;
            case R.id.title_view:
                finish();
                break;
        }
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        setupNavbar();
        webView = (WebView) findViewById(R.id.webView);
        //	滚动条覆盖在内容内部
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        //不支持页面缩放
        webSettings.setBuiltInZoomControls(false);
        activeView = findViewById(R.id.active_view);
        reloadView = (ImageView) findViewById(R.id.reload_view);
        activeNowText = (TextView) findViewById(R.id.active_now);
        //设置激活当前使用的 按钮背景色。
        activeNowText.setBackgroundColor(DigitizeApplication.getInstance().getResources().getColor(ResourceUtils.getColorId("main_color")));
        //隐藏激活按钮。
        if (AppConfig.isActivateHidden()) {
            activeNowText.setVisibility(View.GONE);
        }
        reloadView.setOnClickListener(this);
        activeNowText.setOnClickListener(this);
        // Both areas start hidden, and loadFeatureContent alone decides which becomes visible.
        webView.setVisibility(View.GONE);
        activeView.setVisibility(View.GONE);
    }

    private void setupNavbar() {
        setTitleRes(R.string.dict_feature_title);
        setTitleBackClickListener(this);
    }

    /**
     * The asset branch always hides the activation area. The remote branch shows it only when
     * isAuthorized() is false.
     */
    private void loadFeatureContent() {
        reloadView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        //教育版本显示免费内容。
        if (WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
            loadHtmlAsset(getString(R.string.about_software_tese), "txt/tese.html");
            //隐藏激活。
            activeView.setVisibility(View.GONE);
            //在后台提供的页面
        } else {
            // productId fills the first %s and the channel the second, so with productId 12008 the
            // path segment becomes 12008.
            String url = String.format("https://about.vendor.example/app/%s/?type=tese&chn=%s", productId,
                    WelderexAppEnvApi.Companion.getChannel());
            webView.loadUrl(url);
            if (isAuthorized()) { //已经授权
                activeView.setVisibility(View.GONE);
            } else {
                activeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 读取本地html文件
     */
    private void loadHtmlAsset(String title, String fileName) {
        // Reads the asset as text and replaces @appname, @version and @year, with @year becoming
        // the current four-digit year from Calendar. If opening or reading throws, html keeps the
        // last value assigned to it, starting from an empty string, and that value is still
        // loaded.
        AssetManager assets = getAssets();
        InputStream stream = null;
        String html = "";
        try {
            stream = assets.open(fileName);
            html = StringUtils2.readStream(stream);
            html = html.replace("@appname", getString(com.mobile.auth.R.string.app_name));
            html = html.replace("@version", AppVersion.getVersionName());
            html = html.replace("@year", "" + Calendar.getInstance().get(Calendar.YEAR));
        } catch (Exception ex) {
            ex.toString();
        } finally {
            // The stream is closed in finally so it is released even when reading fails, and an
            // error on close is only printed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        setTitleText(title);
        // The asset txt folder is the base URL, so relative links and images inside tese.html
        // resolve against that folder.
        webView.loadDataWithBaseURL("file:///android_asset/txt/", html, "text/html", "UTF-8", null);
    }
}
