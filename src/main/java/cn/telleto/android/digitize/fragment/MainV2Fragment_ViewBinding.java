/*
 * Wires the views of an inflated MainV2Fragment layout into that fragment's fields and sends taps
 * on the two home buttons to its onClick. The constructor looks up each view by id on the UI
 * thread. Later, unbind clears those same fields and both click listeners, and it can run only
 * once per binding.
 */
package cn.telleto.android.digitize.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.FlexibleBar;
import cn.telleto.android.digitize.view.FontTextView;

public class MainV2Fragment_ViewBinding implements Unbinder {
  private MainV2Fragment target;

  /**
   * Kept only so unbind can detach this view's click listener; the fragment gets no field for this
   * view.
   */
  private View homeLeftView;

  private View homeRightView;

  @UiThread
  public MainV2Fragment_ViewBinding(final MainV2Fragment target, View source) {
    this.target = target;

    View view;
    target.mainRootView = Utils.findRequiredView(source, R.id.mainRootView, "field 'mainRootView'");
    target.topViewId = Utils.findRequiredView(source, R.id.topViewId, "field 'topViewId'");
    target.publishLogoImageView = Utils.findRequiredViewAsType(source, R.id.publish_logo, "field 'publishLogoImageView'", ImageView.class);
    target.publishNameImageView = Utils.findRequiredViewAsType(source, R.id.publish_name, "field 'publishNameImageView'", ImageView.class);
    target.flexibleBar = Utils.findRequiredViewAsType(source, R.id.flexibleBar, "field 'flexibleBar'", FlexibleBar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.homeLeftFontView = Utils.findRequiredViewAsType(source, R.id.homeLeftFontView, "field 'homeLeftFontView'", FontTextView.class);
    target.leftPointImageView = Utils.findRequiredViewAsType(source, R.id.leftPointImageView, "field 'leftPointImageView'", ImageView.class);
    target.homeRightTextView = Utils.findRequiredViewAsType(source, R.id.homeRightTextView, "field 'homeRightTextView'", TextView.class);
    // The message names the method rather than a field because this view is looked up only to
    // attach a click handler. The text goes into the exception raised when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.homeLeftView, "method 'onClick'");
    homeLeftView = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.homeRightView, "method 'onClick'");
    homeRightView = view;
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
    MainV2Fragment target = this.target;
    // A second unbind fails here instead of writing through a cleared reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRootView = null;
    target.topViewId = null;
    target.publishLogoImageView = null;
    target.publishNameImageView = null;
    target.flexibleBar = null;
    target.gridView = null;
    target.homeLeftFontView = null;
    target.leftPointImageView = null;
    target.homeRightTextView = null;

    // Detaching the listeners drops the anonymous classes that capture the fragment, so these
    // views no longer keep it reachable.
    homeLeftView.setOnClickListener(null);
    homeLeftView = null;
    homeRightView.setOnClickListener(null);
    homeRightView = null;
  }
}
