/*
 * Binds a QuestionFragment's progress bar, test-content text view and root layout from an inflated
 * view, and releases them when unbound.
 */
package cn.telleto.android.digitize.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class QuestionFragment_ViewBinding implements Unbinder {
  private QuestionFragment target;

  @UiThread
  public QuestionFragment_ViewBinding(QuestionFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it, and throws if the layout lacks that id or the
    // view has another type.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", ProgressBar.class);
    target.tv_test_content = Utils.findRequiredViewAsType(source, R.id.tv_test_content, "field 'tv_test_content'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionFragment target = this.target;
    // Clearing target first means a second unbind throws instead of quietly nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.tv_test_content = null;
    target.llRoot = null;
  }
}
