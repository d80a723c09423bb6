/*
 * Connects a MainV1Fragment to its inflated layout. The constructor looks up each required view by
 * id and casts it into the matching fragment field. For clickable views it installs a
 * DebouncingOnClickListener that calls the fragment's onClick, and it keeps those views in private
 * fields so unbind can later detach the listeners. unbind clears the fragment's view fields and
 * these references; calling it a second time throws because target is already null.
 */
package cn.telleto.android.digitize.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.FontTextView;

public class MainV1Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; setting it to null is what marks the bindings as
   * cleared.
   */
  private MainV1Fragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment field is cleared
   * separately.
   */
  private View viewCameraView;

  private View viewVoiceView;

  private View viewIndexCategoryView;

  private View viewSearchText;

  private View viewHomeMenu;

  private View viewHomeFeature;

  @UiThread
  public MainV1Fragment_ViewBinding(final MainV1Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cameraView, "field 'cameraView' and method 'onClick'");
    target.cameraView = Utils.castView(view, R.id.cameraView, "field 'cameraView'", FontTextView.class);
    viewCameraView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, then passes the view on to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voiceView, "field 'voiceView' and method 'onClick'");
    target.voiceView = Utils.castView(view, R.id.voiceView, "field 'voiceView'", FontTextView.class);
    viewVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.indexCategoryView, "field 'indexCategoryView' and method 'onClick'");
    target.indexCategoryView = Utils.castView(view, R.id.indexCategoryView, "field 'indexCategoryView'", FontTextView.class);
    viewIndexCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // searchRightLine, mainRootView and searchLine are plain View fields, so they need no cast.
    target.searchRightLine = Utils.findRequiredView(source, R.id.searchRightLine, "field 'searchRightLine'");
    target.accountNameTextView = Utils.findRequiredViewAsType(source, R.id.account_name_text, "field 'accountNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.searchText, "field 'searchTextView' and method 'onClick'");
    target.searchTextView = Utils.castView(view, R.id.searchText, "field 'searchTextView'", TextView.class);
    viewSearchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.publishHonorImageView = Utils.findRequiredViewAsType(source, R.id.publish_honor, "field 'publishHonorImageView'", ImageView.class);
    target.publishLogoImageView = Utils.findRequiredViewAsType(source, R.id.publish_logo, "field 'publishLogoImageView'", ImageView.class);
    target.publishLogoAnotherImageView = Utils.findRequiredViewAsType(source, R.id.publish_logo_another, "field 'publishLogoAnotherImageView'", ImageView.class);
    target.menuPointImageView = Utils.findRequiredViewAsType(source, R.id.menu_point, "field 'menuPointImageView'", ImageView.class);
    target.mainRootView = Utils.findRequiredView(source, R.id.mainRootView, "field 'mainRootView'");
    target.searchLine = Utils.findRequiredView(source, R.id.searchLine, "field 'searchLine'");
    target.searchMainBtn = Utils.findRequiredViewAsType(source, R.id.main_v1_search_button, "field 'searchMainBtn'", RelativeLayout.class);
    // home_menu and home_feature have no field in the fragment; they are looked up only so the
    // click handler can be attached.
    view = Utils.findRequiredView(source, R.id.home_menu, "method 'onClick'");
    viewHomeMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_feature, "method 'onClick'");
    viewHomeFeature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The fragment fields are set to null so the fragment no longer refers to the old view
   * hierarchy. Each click listener is then removed, because it holds a reference to target.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainV1Fragment target = this.target;
    // A second call fails at once instead of reaching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
    target.voiceView = null;
    target.indexCategoryView = null;
    target.searchRightLine = null;
    target.accountNameTextView = null;
    target.searchTextView = null;
    target.publishHonorImageView = null;
    target.publishLogoImageView = null;
    target.publishLogoAnotherImageView = null;
    target.menuPointImageView = null;
    target.mainRootView = null;
    target.searchLine = null;
    target.searchMainBtn = null;

    viewCameraView.setOnClickListener(null);
    viewCameraView = null;
    viewVoiceView.setOnClickListener(null);
    viewVoiceView = null;
    viewIndexCategoryView.setOnClickListener(null);
    viewIndexCategoryView = null;
    viewSearchText.setOnClickListener(null);
    viewSearchText = null;
    viewHomeMenu.setOnClickListener(null);
    viewHomeMenu = null;
    viewHomeFeature.setOnClickListener(null);
    viewHomeFeature = null;
  }
}
