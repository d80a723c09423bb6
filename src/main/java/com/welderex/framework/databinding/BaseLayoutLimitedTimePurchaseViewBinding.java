/*
 * View binding for the base_layout_limited_time_purchase_view layout, holding its FrameLayout
 * root, one LinearLayout and three TextViews. Views are always inflated unattached, and the root
 * is added to the parent only on request. bind looks up the four ids in order and throws
 * NullPointerException for the first one that is absent.
 */
package com.welderex.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import welderex.hub.R;

public final class BaseLayoutLimitedTimePurchaseViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bgLimitedTime;

  @NonNull
  public final TextView tvLimitedMoreCoupon;

  @NonNull
  public final TextView tvLimitedPurchaseNow;

  @NonNull
  public final TextView tvLimitedTime;

  private BaseLayoutLimitedTimePurchaseViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bgLimitedTime, @NonNull TextView tvLimitedMoreCoupon, @NonNull TextView tvLimitedPurchaseNow, @NonNull TextView tvLimitedTime) {
    this.rootView = rootView;
    this.bgLimitedTime = bgLimitedTime;
    this.tvLimitedMoreCoupon = tvLimitedMoreCoupon;
    this.tvLimitedPurchaseNow = tvLimitedPurchaseNow;
    this.tvLimitedTime = tvLimitedTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayoutLimitedTimePurchaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutLimitedTimePurchaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; attaching happens below.
    View root = inflater.inflate(R.layout.base_layout_limited_time_purchase_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayoutLimitedTimePurchaseViewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id just tried. So when only tvLimitedPurchaseNow is absent, the block
    // exits at the third lookup and the message names tvLimitedPurchaseNow.
    missingId: {
      id = R.id.bgLimitedTime;
      // Lookups stop at the first missing view, so later ids are never checked.
      LinearLayout bgLimitedTime = ViewBindings.findChildViewById(rootView, id);
      if (bgLimitedTime == null) {
        break missingId;
      }

      id = R.id.tvLimitedMoreCoupon;
      TextView tvLimitedMoreCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitedMoreCoupon == null) {
        break missingId;
      }

      id = R.id.tvLimitedPurchaseNow;
      TextView tvLimitedPurchaseNow = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitedPurchaseNow == null) {
        break missingId;
      }

      id = R.id.tvLimitedTime;
      TextView tvLimitedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitedTime == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new BaseLayoutLimitedTimePurchaseViewBinding((FrameLayout) rootView, bgLimitedTime, tvLimitedMoreCoupon, tvLimitedPurchaseNow, tvLimitedTime);
    }
    // Reached only through a break, never after a full match.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
