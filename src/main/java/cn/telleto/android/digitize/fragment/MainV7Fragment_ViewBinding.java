/*
 * Connects MainV7Fragment's annotated view fields and its two click handlers to views in an
 * inflated layout, and later disconnects them. The constructor finds each view by id, failing if
 * any one is missing, and sends taps on the two top buttons through debounced listeners to the
 * fragment's onClick. unbind may run only once; it clears the fragment's view fields and removes
 * both listeners.
 */
package cn.telleto.android.digitize.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.FlexibleBar;
import cn.telleto.android.digitize.view.FontTextView;

import com.welderex.viewpagerindicator.TabPageIndicator;

public class MainV7Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private MainV7Fragment target;

  /**
   * Kept only so that unbind can remove their click listeners.
   */
  private View homeLeftView;

  private View homeRightView;

  @UiThread
  public MainV7Fragment_ViewBinding(final MainV7Fragment target, View source) {
    this.target = target;

    View view;
    target.mainRootView = Utils.findRequiredView(source, R.id.mainRootView, "field 'mainRootView'");
    target.topViewId = Utils.findRequiredView(source, R.id.topViewId, "field 'topViewId'");
    target.publishLogoImageView = Utils.findRequiredViewAsType(source, R.id.publish_logo, "field 'publishLogoImageView'", ImageView.class);
    target.publishNameImageView = Utils.findRequiredViewAsType(source, R.id.publish_name, "field 'publishNameImageView'", ImageView.class);
    target.flexibleBar = Utils.findRequiredViewAsType(source, R.id.flexibleBar, "field 'flexibleBar'", FlexibleBar.class);
    target.homeLeftFontView = Utils.findRequiredViewAsType(source, R.id.homeLeftFontView, "field 'homeLeftFontView'", FontTextView.class);
    target.leftPointImageView = Utils.findRequiredViewAsType(source, R.id.leftPointImageView, "field 'leftPointImageView'", ImageView.class);
    target.homeRightTextView = Utils.findRequiredViewAsType(source, R.id.homeRightTextView, "field 'homeRightTextView'", TextView.class);
    target.mainIndecator = Utils.findRequiredViewAsType(source, R.id.main_v7_indicator, "field 'mainIndecator'", TabPageIndicator.class);
    target.mainPager = Utils.findRequiredViewAsType(source, R.id.main_v7_pager, "field 'mainPager'", ViewPager.class);
    // The description string names the method for the error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.homeLeftView, "method 'onClick'");
    homeLeftView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has run its
    // queue once, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.homeRightView, "method 'onClick'");
    homeRightView = view;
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
    MainV7Fragment target = this.target;
    // A second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRootView = null;
    target.topViewId = null;
    target.publishLogoImageView = null;
    target.publishNameImageView = null;
    target.flexibleBar = null;
    target.homeLeftFontView = null;
    target.leftPointImageView = null;
    target.homeRightTextView = null;
    target.mainIndecator = null;
    target.mainPager = null;

    // Removing the listeners stops the views from calling back into a fragment whose fields have
    // been cleared.
    homeLeftView.setOnClickListener(null);
    homeLeftView = null;
    homeRightView.setOnClickListener(null);
    homeRightView = null;
  }
}
