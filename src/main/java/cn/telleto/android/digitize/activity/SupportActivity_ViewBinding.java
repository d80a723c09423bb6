/*
 * Binds the support screen's text view and web view into a SupportActivity and sends clicks on the
 * title view and the app-download view to the activity's onClick. The one-argument constructor
 * searches the window's decor view. The two-argument form searches a given view. unbind clears the
 * fields, detaches both listeners and may succeed only once.
 */
package cn.telleto.android.digitize.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class SupportActivity_ViewBinding implements Unbinder {
  private SupportActivity target;

  /**
   * Kept only so unbind can remove the click listener later; downloadView_ serves the same purpose
   * for the download view.
   */
  private View titleView_;

  private View downloadView_;

  @UiThread
  public SupportActivity_ViewBinding(SupportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupportActivity_ViewBinding(final SupportActivity target, View source) {
    this.target = target;

    View view;
    target.dictTextView = Utils.findRequiredViewAsType(source, R.id.support_dict, "field 'dictTextView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_support, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.title_view, "method 'onClick'");
    titleView_ = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, then forwards to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.support_dict_app_download, "method 'onClick'");
    downloadView_ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportActivity target = this.target;
    // Target is nulled just below, so a second unbind call always lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dictTextView = null;
    target.webView = null;

    titleView_.setOnClickListener(null);
    titleView_ = null;
    downloadView_.setOnClickListener(null);
    downloadView_ = null;
  }
}
