/*
 * Wraps the welderex_bind_mobile_logo layout, a FrameLayout holding one logo image. The inflate
 * overloads build the tree and call bind, which finds logoImage by id. If that view is absent,
 * bind throws a NullPointerException carrying its resource name.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class WelderexBindMobileLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logoImage;

  private WelderexBindMobileLogoBinding(@NonNull FrameLayout rootView, @NonNull ImageView logoImage) {
    this.rootView = rootView;
    this.logoImage = logoImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelderexBindMobileLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelderexBindMobileLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout parameters without attaching. When attachToParent is true, addView
    // attaches the root and parent must not be null.
    View root = inflater.inflate(R.layout.welderex_bind_mobile_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelderexBindMobileLogoBinding bind(@NonNull View rootView) {
    int id;
    // With a single child the reported id can only be logoImage's.
    missingId: {
      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // The cast holds only when the root is a FrameLayout, unlike the LinearLayout roots of the
      // sibling sections.
      return new WelderexBindMobileLogoBinding((FrameLayout) rootView, logoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
