package cn.telleto.android.digitize.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.AppSettings;
import welderex.hub.AppVersion;
import welderex.hub.StringUtils2;

import java.util.Calendar;

/**
 * 帮助、版权、隐私政策和系统消息
 * <p/>
 * extra_help_type is an asset page under assets/txt (e.g. "txt/help.html") or
 * "settings_system_msg" for the last notice. The title is the page's own title.
 */
public class HelpOrAboutActivity extends NavbarActivity implements OnClickListener {

    public static final String EXTRA_HELP_TYPE = "extra_help_type";

    private static final String TYPE_SYSTEM_MSG = "settings_system_msg";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_or_about);
        initViews();
        loadContent(getIntent().getStringExtra(EXTRA_HELP_TYPE));
    }

    public void initViews() {
        setTitleBackClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_view) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Pages reached through links are undone one step at a time; back closes the screen only
        // when there is no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    private void loadContent(String type) {
        if (TYPE_SYSTEM_MSG.equals(type)) {
            // The notice page when the server gave one, else the notice text itself.
            String url = AppSettings.getInstance().getNoticeUrl();
            if (!StringUtils2.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                String message = StringUtils2.nullToEmpty(AppSettings.getInstance().getNoticeMessage());
                // The notice text is loaded as data with no base URL; a null message becomes an
                // empty string before it is formatted as HTML.
                webView.loadDataWithBaseURL(null, StringUtils2.formatHtml(message), "text/html", "UTF-8", null);
            }
            return;
        }
        // A missing type names no page, so the screen closes at once.
        if (StringUtils2.isEmpty(type)) {
            finish();
            return;
        }
        String html = StringUtils2.readAssetText(this, type);
        // If the asset cannot be read into text, there is nothing to show and the screen closes.
        if (html == null) {
            finish();
            return;
        }
        // Same placeholders as the product feature page.
        html = html.replace("@appname", getString(com.mobile.auth.R.string.app_name));
        html = html.replace("@version", AppVersion.getVersionName());
        // The year is the device's current calendar year, turned into text by concatenating it
        // with an empty string.
        html = html.replace("@year", "" + Calendar.getInstance().get(Calendar.YEAR));
        // The asset txt folder as the base URL lets relative links and images in the page resolve
        // against the other bundled pages.
        webView.loadDataWithBaseURL("file:///android_asset/txt/", html, "text/html", "UTF-8", null);
    }
}
