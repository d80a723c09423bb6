/*
 * Connects MainV6Fragment's annotated fields and its click handler to the views of an inflated
 * layout. The constructor looks up each required view by id, assigns it to the fragment's field,
 * and wraps clicks on the two header buttons so they reach onClick. unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
 */
package cn.telleto.android.digitize.fragment;

import android.view.View;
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

public class MainV6Fragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is null after unbind, which is how a second unbind is detected.
   */
  private MainV6Fragment target;

  /**
   * Kept so that unbind can remove the listener set on this view.
   */
  private View homeLeftView;

  private View homeRightView;

  @UiThread
  public MainV6Fragment_ViewBinding(final MainV6Fragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has a
    // different type, so a layout mismatch shows up at bind time.
    target.homeLeftFontView = Utils.findRequiredViewAsType(source, R.id.homeLeftFontView, "field 'homeLeftFontView'", FontTextView.class);
    target.leftPointImageView = Utils.findRequiredViewAsType(source, R.id.leftPointImageView, "field 'leftPointImageView'", ImageView.class);
    target.homeRightTextView = Utils.findRequiredViewAsType(source, R.id.homeRightTextView, "field 'homeRightTextView'", TextView.class);
    target.mainRootView = Utils.findRequiredView(source, R.id.mainRootView, "field 'mainRootView'");
    target.topViewId = Utils.findRequiredView(source, R.id.topViewId, "field 'topViewId'");
    target.publishLogoImageView = Utils.findRequiredViewAsType(source, R.id.publish_logo, "field 'publishLogoImageView'", ImageView.class);
    target.publishNameImageView = Utils.findRequiredViewAsType(source, R.id.publish_name, "field 'publishNameImageView'", ImageView.class);
    target.flexibleBar = Utils.findRequiredViewAsType(source, R.id.flexibleBar, "field 'flexibleBar'", FlexibleBar.class);
    view = Utils.findRequiredView(source, R.id.homeLeftView, "method 'onClick'");
    homeLeftView = view;
    // Both header buttons forward to the same onClick, which tells them apart by view id; the
    // debouncing listener ignores further clicks until the main thread has handled the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.homeRightView, "method 'onClick'");
    homeRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainV6Fragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeLeftFontView = null;
    target.leftPointImageView = null;
    target.homeRightTextView = null;
    target.mainRootView = null;
    target.topViewId = null;
    target.publishLogoImageView = null;
    target.publishNameImageView = null;
    target.flexibleBar = null;

    // Removing the listeners stops clicks from reaching the fragment after its view fields have
    // been cleared.
    homeLeftView.setOnClickListener(null);
    homeLeftView = null;
    homeRightView.setOnClickListener(null);
    homeRightView = null;
  }
}
