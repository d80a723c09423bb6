/*
 * Connects the fragment's annotated fields and click handlers to the views of an inflated layout,
 * and detaches them again. The constructor looks up each required view by id and assigns it into
 * the fragment; if a view is missing, the lookup fails with the given field description. It routes
 * clicks on the two home views through debouncing listeners to the fragment's onClick. unbind
 * clears every field and listener, and a second call throws IllegalStateException.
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

public class MainV5Fragment_ViewBinding implements Unbinder {
  private MainV5Fragment target;

  /**
   * Both click views are kept so that unbind can remove their listeners.
   */
  private View homeLeftView;

  private View homeRightView;

  @UiThread
  public MainV5Fragment_ViewBinding(final MainV5Fragment target, View source) {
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
    view = Utils.findRequiredView(source, R.id.homeLeftView, "method 'onClick'");
    homeLeftView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled, which prevents double launches.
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
    MainV5Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws above instead of touching the views
    // again.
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

    homeLeftView.setOnClickListener(null);
    homeLeftView = null;
    homeRightView.setOnClickListener(null);
    homeRightView = null;
  }
}
