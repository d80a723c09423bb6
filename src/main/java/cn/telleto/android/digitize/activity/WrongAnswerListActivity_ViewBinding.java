/*
 * Connects WrongAnswerListActivity's annotated view fields to the views in its layout. The
 * constructor looks up each required id under a root view, checks its type, and assigns it to the
 * activity's field; a missing view or wrong type stops binding with a message naming the field.
 * unbind drops the activity reference and nulls those four fields, and may run only once.
 */
package cn.telleto.android.digitize.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class WrongAnswerListActivity_ViewBinding implements Unbinder {
  private WrongAnswerListActivity target;

  @UiThread
  public WrongAnswerListActivity_ViewBinding(WrongAnswerListActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WrongAnswerListActivity_ViewBinding(WrongAnswerListActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", ProgressBar.class);
    target.iv_flower = Utils.findRequiredViewAsType(source, R.id.iv_flower, "field 'iv_flower'", ImageView.class);
    target.ll_empty_content = Utils.findRequiredViewAsType(source, R.id.ll_empty_content, "field 'll_empty_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongAnswerListActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgress = null;
    target.iv_flower = null;
    target.ll_empty_content = null;
  }
}
