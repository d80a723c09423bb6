/*
 * Shows a list of recommended items, first from a cached recommend.xml when one is found and then
 * from a network request that can replace it. loadRecommendations parses the cache, and
 * requestRecommendations sends a request keyed by the stored recommend version. OnHttpResponse and
 * OnHttpError handle the outcome for request id 11. The loading flag records whether progress was
 * shown, so failure toasts appear only for a visible load, and tapping an item opens a
 * RecommendDialog bound to it.
 */
package cn.telleto.android.digitize.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.recommend.RecommendDialog;

import welderex.hub.ApiUrls;
import welderex.hub.AppSettings;
import welderex.hub.DataBusiness;
import welderex.hub.DialogHelper;
import welderex.hub.EmptyUtils;
import welderex.hub.FileManagerTool;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.NetworkUtil;
import welderex.hub.RecommendAdapter;
import welderex.hub.RecommendItem;
import welderex.hub.RecommendParser;

import java.util.List;

public class RecommendActivity extends NavbarActivity
    implements HttpListener, AdapterView.OnItemClickListener, View.OnClickListener {

  private ListView listView;
  private RecommendAdapter adapter;

  /**
   * True while a request started with the loading tip is pending, and failure toasts are shown
   * only then.
   */
  private boolean loading = false;
  private HttpRequest request;
  public RecommendDialog recommendDialog;
  /**
   * Refers to the most recently created instance, which onCreate assigns.
   */
  public static RecommendActivity instance;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.recommend);
    listView = (ListView) findViewById(R.id.recommend_list);
    adapter = new RecommendAdapter(this);
    setTitleRes(R.string.setting_app_recommend);
    setTitleBackClickListener(this);
    instance = this;
    loadRecommendations();
  }

  private void loadRecommendations() {
    // When a cached file exists, its items are shown at once and a quiet refresh follows. With no
    // file, the stored version is reset to "0" before a request that shows the loading tip.
    String fileName = FileManagerTool.findTypedFile("recommend.xml", 5);
    if (fileName != null) {
      List<RecommendItem> recommends = RecommendParser.parse(FileManagerTool.readFileText(fileName));
      resolveItemUrls(recommends);
      if (!EmptyUtils.isEmpty(recommends)) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setData(recommends);
      }
      requestRecommendations(false);
    } else {
      AppSettings.getInstance().setRecommendVer("0");
      requestRecommendations(true);
    }
  }

  /**
   * Without a connection nothing is sent, and a toast appears only for a visible load. Any pending
   * request is cancelled before a new one is made, so at most one is in flight.
   */
  private void requestRecommendations(boolean showLoading) {
    loading = showLoading;
    if (!NetworkUtil.isConnected()) {
      if (showLoading) {
        DialogHelper.getInstance().showToast(this, R.string.no_network, 1000);
      }
      return;
    }
    if (showLoading) {
      showLoadingRes(R.string.recommend_loading_tip);
    }
    if (request != null) {
      request.cancel();
      request = null;
    }
    request = new HttpRequest(11, this);
    request.execute(ApiUrls.getRecommendUrl(AppSettings.getInstance().getRecommendVer()));
  }

  /**
   * Adds device parameters in place to each item's non-empty url, and null items and empty urls
   * are skipped.
   */
  private void resolveItemUrls(List<RecommendItem> entries) {
    for (RecommendItem item : entries) {
      if (item != null && !EmptyUtils.isEmpty(item.url)) {
        item.url = ApiUrls.appendDeviceParams(item.url);
      }
    }
  }

  /**
   * The request and loading tip are cleared for any id, but only id 11 counts as a recommendation
   * failure.
   */
  @Override
  public void OnHttpError(int id) {
    dismissLoading();
    request = null;
    if (id == 11) {
      if (loading) {
        DialogHelper.getInstance().showToast(this, R.string.recommend_load_failed_tip,
            1000);
      }
      loading = false;
    }
  }

  @Override
  public void OnHttpResponse(int id, HttpResponse response) {
    dismissLoading();
    request = null;
    if (id == 11) {
      // On success the fetched list replaces the adapter's data. Other result codes leave whatever
      // the cache already showed.
      if (response.resultCode == DataBusiness.RESULT_SUCCESS) {
        List<RecommendItem> recommends = (List<RecommendItem>) response.data;
        resolveItemUrls(recommends);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setData(recommends);
      } else {
        if (loading) {
          DialogHelper.getInstance().showToast(this, R.string.recommend_load_failed_tip,
              1000);
        }
      }
      loading = false;
    }
  }

  /**
   * Back first dismisses a visible loading tip and cancels its request, and only when nothing is
   * loading does it close the screen. In both cases the key is consumed.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (isLoadingShowing()) {
        dismissLoading();
        if (request != null) {
          request.cancel();
          request = null;
        }
      } else {
        finish();
      }
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_view:
        finish();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    RecommendItem item = (RecommendItem)adapter.getItem(i);
    recommendDialog = new RecommendDialog(this);
    recommendDialog.bind(item);
    recommendDialog.show();
  }
}
