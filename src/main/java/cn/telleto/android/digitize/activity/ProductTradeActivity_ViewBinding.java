/*
 * Looks up the views of a ProductTradeActivity by resource id inside a root view, stores them in
 * the activity's fields, and sends taps on five views to the activity's single onClick method. The
 * one-argument constructor uses the window's decor view as the root, so ids are searched across
 * the whole window. The binding keeps its own references to the five clickable views so that
 * unbind can detach their listeners later. unbind may run only once. It clears both the activity's
 * fields and these references, and a second call throws.
 */
package cn.telleto.android.digitize.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.FlowLayout;

import com.welderex.viewpagerindicator.CirclePageIndicator;

public class ProductTradeActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private ProductTradeActivity target;

  /**
   * The clickable views are held here, separately from the activity's fields, so unbind can remove
   * their listeners even after those fields are nulled.
   */
  private View freeActiveView;

  private View rightTextBtnView;

  private View buyBtnView;

  private View restoreView;

  private View titleView;

  @UiThread
  public ProductTradeActivity_ViewBinding(ProductTradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductTradeActivity_ViewBinding(final ProductTradeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under the root view, and the quoted
    // description names the field in that error.
    target.tradeLayout = Utils.findRequiredView(source, R.id.trade_layout, "field 'tradeLayout'");
    target.tradeViewpagerLayout = Utils.findRequiredView(source, R.id.trade_viewpager_layout, "field 'tradeViewpagerLayout'");
    target.mPager = Utils.findRequiredViewAsType(source, R.id.product_trade_pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.product_trade_indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mAccountView = Utils.findRequiredView(source, R.id.account_detail, "field 'mAccountView'");
    target.tradeChooseView = Utils.findRequiredViewAsType(source, R.id.trade_method_choose, "field 'tradeChooseView'", FlowLayout.class);
    target.tradeTitleText = Utils.findRequiredViewAsType(source, R.id.trade_title, "field 'tradeTitleText'", TextView.class);
    target.mAccountNameText = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'mAccountNameText'", TextView.class);
    target.tradeSmText = Utils.findRequiredViewAsType(source, R.id.trade_sm, "field 'tradeSmText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.to_call, "field 'phoneText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'timeText'", TextView.class);
    target.validText = Utils.findRequiredViewAsType(source, R.id.trade_valid, "field 'validText'", TextView.class);
    // One lookup serves both the field and the click binding. castView then checks that the view
    // really is a Button before it is stored.
    view = Utils.findRequiredView(source, R.id.bug_unlock, "field 'mBuyBtn' and method 'onClick'");
    target.mBuyBtn = Utils.castView(view, R.id.bug_unlock, "field 'mBuyBtn'", Button.class);
    buyBtnView = view;
    // The debouncing listener drops rapid repeat taps before forwarding to the activity, so
    // onClick has to tell the buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bug_free_active, "field 'freeActiveBtn' and method 'onClick'");
    target.freeActiveBtn = Utils.castView(view, R.id.bug_free_active, "field 'freeActiveBtn'", Button.class);
    freeActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.freeframelayout = Utils.findRequiredViewAsType(source, R.id.free_active_frame, "field 'freeframelayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.trade_restore_order, "field 'mRestoreBtn' and method 'onClick'");
    target.mRestoreBtn = Utils.castView(view, R.id.trade_restore_order, "field 'mRestoreBtn'", TextView.class);
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.priceLinearLayout = Utils.findRequiredViewAsType(source, R.id.price_list, "field 'priceLinearLayout'", LinearLayout.class);
    // This view and right_text_btn only get a click listener and never become activity fields, so
    // unbind has nothing of the activity's to null for them.
    view = Utils.findRequiredView(source, R.id.title_view, "method 'onClick'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text_btn, "method 'onClick'");
    rightTextBtnView = view;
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
    // The target is copied and cleared before any other work, so a second call fails fast on the
    // null check.
    ProductTradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tradeLayout = null;
    target.tradeViewpagerLayout = null;
    target.mPager = null;
    target.mIndicator = null;
    target.mAccountView = null;
    target.tradeChooseView = null;
    target.tradeTitleText = null;
    target.mAccountNameText = null;
    target.tradeSmText = null;
    target.phoneText = null;
    target.timeText = null;
    target.validText = null;
    target.mBuyBtn = null;
    target.freeActiveBtn = null;
    target.freeframelayout = null;
    target.mRestoreBtn = null;
    target.priceLinearLayout = null;

    // Removing each listener drops the anonymous objects that capture the activity, so the views
    // stop holding a path back to it.
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    freeActiveView.setOnClickListener(null);
    freeActiveView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    rightTextBtnView.setOnClickListener(null);
    rightTextBtnView = null;
  }
}
