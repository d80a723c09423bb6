/*
 * Binds the banner promotion row layout, whose root is a LinearLayout, to typed fields for its
 * banner image and promotion time text. Both inflate overloads build the view tree and pass it to
 * bind, and bind can also be called on a view that was inflated elsewhere. The first required
 * child that cannot be found stops binding with an exception naming its id, so an existing
 * instance never holds a null field.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class BaseLayoutItemBannerPromotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final TextView tvPromotionTime;

  private BaseLayoutItemBannerPromotionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBanner, @NonNull TextView tvPromotionTime) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.tvPromotionTime = tvPromotionTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayoutItemBannerPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutItemBannerPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so it still gets the parent's layout
    // params while bind receives the layout root rather than the parent. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.base_layout_item_banner_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayoutItemBannerPromotionBinding bind(@NonNull View rootView) {
    int id;
    // Inside this labelled block, each failed lookup breaks out with id still set to the id that
    // was not found, and the code after the block puts that name in the error.
    missingId: {
      id = R.id.ivBanner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.tvPromotionTime;
      TextView tvPromotionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionTime == null) {
        break missingId;
      }

      return new BaseLayoutItemBannerPromotionBinding((LinearLayout) rootView, ivBanner, tvPromotionTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
