/*
 * Connects the three header views of QuestionActivity (title, right button and left button) to its
 * onClick. Each view is looked up as required, so a missing id fails at bind time, and gets a
 * debouncing listener that forwards the click. unbind clears the listeners and references once and
 * throws if it is called again.
 */
package cn.telleto.android.digitize.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  private View titleView;

  private View rightTextBtn;

  private View leftTextBtn;

  @UiThread
  public QuestionActivity_ViewBinding(QuestionActivity target) {
    // Without an explicit source view, the search runs through the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_view, "method 'onClick'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text_btn, "method 'onClick'");
    rightTextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_text_btn, "method 'onClick'");
    leftTextBtn = view;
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    titleView.setOnClickListener(null);
    titleView = null;
    rightTextBtn.setOnClickListener(null);
    rightTextBtn = null;
    leftTextBtn.setOnClickListener(null);
    leftTextBtn = null;
  }
}
