/*
 * Binds QuestionResultFragment's two count text views, result grid, reset button and scroll view
 * from an inflated view, and clears them on unbind. The scroll view id comes from
 * com.mobile.auth's R class, not the app's own, so the inflated layout must contain that id. A
 * missing view or a view of the wrong type makes the constructor throw.
 */
package cn.telleto.android.digitize.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.MyGridView;

public class QuestionResultFragment_ViewBinding implements Unbinder {
  private QuestionResultFragment target;

  @UiThread
  public QuestionResultFragment_ViewBinding(QuestionResultFragment target, View source) {
    this.target = target;

    target.tv_right_num = Utils.findRequiredViewAsType(source, R.id.tv_right_num, "field 'tv_right_num'", TextView.class);
    target.tv_wrong_num = Utils.findRequiredViewAsType(source, R.id.tv_wrong_num, "field 'tv_wrong_num'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    target.btn_reset_answer = Utils.findRequiredViewAsType(source, R.id.btn_reset_answer, "field 'btn_reset_answer'", Button.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.mobile.auth.R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionResultFragment target = this.target;
    // Because target is nulled before the fields, calling unbind a second time throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_right_num = null;
    target.tv_wrong_num = null;
    target.gridView = null;
    target.btn_reset_answer = null;
    target.scrollView = null;
  }
}
