/*
 * Connects QuickSearchActivity's two FontTextView fields and its onClick handler to views under a
 * given root. The constructor looks up each required view by id, assigns the fields, and attaches
 * debouncing click listeners that forward to target.onClick. It keeps its own references to those
 * views so that unbind can detach the listeners and clear the fields.
 */
package cn.telleto.android.digitize.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.FontTextView;

public class QuickSearchActivity_ViewBinding implements Unbinder {
  private QuickSearchActivity target;

  private View viewSearchLeft;

  private View viewSearchRight;

  private View viewSearchText;

  @UiThread
  public QuickSearchActivity_ViewBinding(QuickSearchActivity target) {
    // With no root given, the activity window's decor view is searched, which covers the whole
    // content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickSearchActivity_ViewBinding(final QuickSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, and castView
    // checks that the view is a FontTextView.
    view = Utils.findRequiredView(source, R.id.searchLeftView, "field 'searchLeftView' and method 'onClick'");
    target.searchLeftView = Utils.castView(view, R.id.searchLeftView, "field 'searchLeftView'", FontTextView.class);
    viewSearchLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchRightView, "field 'searchRightView' and method 'onClick'");
    target.searchRightView = Utils.castView(view, R.id.searchRightView, "field 'searchRightView'", FontTextView.class);
    viewSearchRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search text is only wired for clicks, and no field holds it.
    view = Utils.findRequiredView(source, R.id.searchText, "method 'onClick'");
    viewSearchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickSearchActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLeftView = null;
    target.searchRightView = null;

    viewSearchLeft.setOnClickListener(null);
    viewSearchLeft = null;
    viewSearchRight.setOnClickListener(null);
    viewSearchRight = null;
    viewSearchText.setOnClickListener(null);
    viewSearchText = null;
  }
}
