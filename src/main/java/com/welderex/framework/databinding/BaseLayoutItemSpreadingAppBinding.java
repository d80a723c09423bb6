/*
 * View binding for the base_layout_item_spreading_app layout, holding its LinearLayout root and
 * five child views found by id. inflate creates the view without attaching and adds the root to
 * the parent itself when asked. bind checks each id in turn and throws, naming the first view not
 * found.
 */
package com.welderex.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import welderex.hub.R;

public final class BaseLayoutItemSpreadingAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar downloadButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView newBadge;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView titleText;

  private BaseLayoutItemSpreadingAppBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar downloadButton, @NonNull ImageView iconImage, @NonNull ImageView newBadge, @NonNull TextView summaryText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.iconImage = iconImage;
    this.newBadge = newBadge;
    this.summaryText = summaryText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayoutItemSpreadingAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the layout's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutItemSpreadingAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, while a given parent
    // still supplies layout params. If attachToParent is true with a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.base_layout_item_spreading_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayoutItemSpreadingAppBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out with id holding the view that was missing; reaching the return
    // means all five were found.
    missingId: {
      id = R.id.downloadButton;
      // findChildViewById searches the children of rootView, not rootView itself.
      ProgressBar downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.newBadge;
      ImageView newBadge = ViewBindings.findChildViewById(rootView, id);
      if (newBadge == null) {
        break missingId;
      }

      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new BaseLayoutItemSpreadingAppBinding((LinearLayout) rootView, downloadButton, iconImage, newBadge, summaryText, titleText);
    }
    // getResourceName gives the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
