/*
 * Binds WordReviewFragment's llRoot field to the ll_root view and clears it again on unbind.
 */
package cn.telleto.android.digitize.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class WordReviewFragment_ViewBinding implements Unbinder {
  private WordReviewFragment target;

  @UiThread
  public WordReviewFragment_ViewBinding(WordReviewFragment target, View source) {
    this.target = target;

    // Throws when ll_root is missing or is not a RelativeLayout.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordReviewFragment target = this.target;
    // A second unbind throws; the target is dropped before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
  }
}
