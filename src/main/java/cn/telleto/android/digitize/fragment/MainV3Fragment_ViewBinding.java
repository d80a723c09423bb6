/*
 * Fills MainV3Fragment's @BindView fields from an inflated view tree and sends taps on the two
 * home buttons to its onClick. ButterKnife.bind in the fragment locates this class by name and
 * runs the constructor on the UI thread, where any missing id makes the whole bind fail. unbind
 * reverses the binding exactly once, nulling every field it set and removing both click listeners.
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

public class MainV3Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private MainV3Fragment target;

  /**
   * The two click views are kept here as well as in the fragment. This lets unbind still detach
   * their listeners after it has nulled the fragment's fields.
   */
  private View homeLeftView;

  private View homeRightView;

  @UiThread
  public MainV3Fragment_ViewBinding(final MainV3Fragment target, View source) {
    this.target = target;

    View view;
    target.mainRootView = Utils.findRequiredView(source, R.id.mainRootView, "field 'mainRootView'");
    target.topViewId = Utils.findRequiredView(source, R.id.topViewId, "field 'topViewId'");
    target.publishLogoImageView = Utils.findRequiredViewAsType(source, R.id.publish_logo, "field 'publishLogoImageView'", ImageView.class);
    target.publishNameImageView = Utils.findRequiredViewAsType(source, R.id.publish_name, "field 'publishNameImageView'", ImageView.class);
    target.contentViewId = Utils.findRequiredView(source, R.id.contentViewId, "field 'contentViewId'");
    target.flexibleBar = Utils.findRequiredViewAsType(source, R.id.flexibleBar, "field 'flexibleBar'", FlexibleBar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    // These two views fill a field and also get a click handler, so the message names both. It
    // becomes the text of the exception raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.homeLeftView, "field 'homeLeftView' and method 'onClick'");
    target.homeLeftView = view;
    homeLeftView = view;
    // The debouncing listener drops a click that arrives before the main thread has processed the
    // previous one, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.homeLeftFontView = Utils.findRequiredViewAsType(source, R.id.homeLeftFontView, "field 'homeLeftFontView'", FontTextView.class);
    target.homeLeftTextView = Utils.findRequiredViewAsType(source, R.id.homeLeftTextView, "field 'homeLeftTextView'", TextView.class);
    target.leftPointImageView = Utils.findRequiredViewAsType(source, R.id.leftPointImageView, "field 'leftPointImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.homeRightView, "field 'homeRightView' and method 'onClick'");
    target.homeRightView = view;
    homeRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.homeRightFontView = Utils.findRequiredViewAsType(source, R.id.homeRightFontView, "field 'homeRightFontView'", FontTextView.class);
    target.homeRightTextView = Utils.findRequiredViewAsType(source, R.id.homeRightTextView, "field 'homeRightTextView'", TextView.class);
    target.rightPointImageView = Utils.findRequiredViewAsType(source, R.id.rightPointImageView, "field 'rightPointImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainV3Fragment target = this.target;
    // Unbinding twice fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRootView = null;
    target.topViewId = null;
    target.publishLogoImageView = null;
    target.publishNameImageView = null;
    target.contentViewId = null;
    target.flexibleBar = null;
    target.gridView = null;
    target.homeLeftView = null;
    target.homeLeftFontView = null;
    target.homeLeftTextView = null;
    target.leftPointImageView = null;
    target.homeRightView = null;
    target.homeRightFontView = null;
    target.homeRightTextView = null;
    target.rightPointImageView = null;

    // Removing the listeners releases the anonymous classes that capture the fragment, so the
    // views stop keeping it reachable.
    homeLeftView.setOnClickListener(null);
    homeLeftView = null;
    homeRightView.setOnClickListener(null);
    homeRightView = null;
  }
}
