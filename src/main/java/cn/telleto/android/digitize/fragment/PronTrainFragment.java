/*
 * Shows pronunciation-training content for one menu item in a DictWebView. The item comes in
 * through the fragment arguments. onCreate builds the web wrapper and takes the activity's audio
 * player, and onCreateView binds that wrapper to the inflated WebView. Each onResume passes the
 * user id and player to the wrapper and starts a request for the item's HTML, which the response
 * callback renders. Both HTTP callbacks clear the pending request so that a later resume can fetch
 * again.
 */
package cn.telleto.android.digitize.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.activity.NavbarActivity;
import cn.telleto.android.digitize.audio.DigitAudio;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.PronTrainItem;
import cn.telleto.android.webview.DictWebView;

import welderex.hub.HttpListener;
import welderex.hub.DataBusiness;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.Logger;

public class PronTrainFragment extends BaseFragment implements HttpListener {

    private static String TAG = PronTrainFragment.class.getSimpleName();
    private static final String EXTRA_MENU_ITEM = "extra_menu_item";

    private PronTrainItem menuItem = null;
    private DictWebView webView = null;
    private DigitAudio audio2 = null;

    /**
     * Pending fetch; non-null while a request is in flight, so repeated resumes do not start a
     * second one.
     */
    private HttpRequest request = null;

    /**
     * The item goes into the arguments bundle so onCreate can read it back, also after the
     * fragment is recreated.
     */
    public static PronTrainFragment newInstance(PronTrainItem item) {
        PronTrainFragment fragment = new PronTrainFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_MENU_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 请求发音训练资源
     */
    private void loadResource() {
        if (request == null) {
            Logger.debug(TAG, menuItem.getPhonetic() + "准备资源");
            // The word is the only request parameter; this fragment is the listener, so the result
            // comes back through OnHttpError or OnHttpResponse carrying the same tag.
            request = new HttpRequest(32770, new Object[]{menuItem.getWord()}, this);
            request.execute("");
        }
    }

    @Override
    public void OnHttpError(int requestTag) {
        if (requestTag == 32770) {
            Logger.debug(TAG, menuItem.getPhonetic() + "准备资源失败");
        }
        // Cleared whatever the tag, so the next onResume may retry.
        request = null;
    }

    @Override
    public void OnHttpResponse(int requestTag, HttpResponse response) {
        // A response without the success code is not rendered, but it still clears the request
        // below.
        if (requestTag == 32770 && response.resultCode == DataBusiness.RESULT_SUCCESS) {
            String html = (String) response.data;
            Logger.debug(TAG, menuItem.getPhonetic() + "加载资源成功");
            Logger.debug(TAG, menuItem.getPhonetic() + "渲染html = " + html);
            webView.showWord(html);
        }
        request = null;
    }

    @Override
    String getFragmentName() {
        return PronTrainFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuItem = getArguments().getParcelable(EXTRA_MENU_ITEM);
        // The wrapper exists before any view does; it gets a real WebView only in onCreateView.
        webView = new DictWebView((NavbarActivity) getActivity());
        audio2 = ((BaseActivity)getActivity()).getAudioPlayer();
        Logger.debug(TAG, menuItem.getPhonetic() + "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, menuItem.getPhonetic() + "onCreateView");
        final View view = inflater.inflate(R.layout.fragment_menu_item, container, false);
        WebView wv = (WebView) view.findViewById(R.id.web_view);
        webView.bindWebView(wv);
        return view;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.setUserId(getUserUwid());
        webView.setAudioPlayer(audio2);
        Logger.debug(TAG, menuItem.getPhonetic() + "onResume");
        // Runs after the user id and player are set, so the rendered page can use them.
        loadResource();
    }

}
