/*
 * Gives typed, non-null references to the three views of the promotion list layout: a placeholder
 * image, a toolbar back image and a RecyclerView. Either inflate overload builds the view tree and
 * hands its root to bind, and callers that already hold an inflated tree can call bind directly.
 * bind resolves each child by id in a fixed order. It returns a new holder when all are found, and
 * otherwise throws a NullPointerException naming the first absent id. The root view must be a
 * LinearLayout, because bind casts it.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityAppPromotionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final RecyclerView rvPromotion;

  /**
   * Private, so every instance comes from bind, where each argument has already been checked for
   * null.
   */
  private ActivityAppPromotionListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPlaceholder, @NonNull ImageView ivToolbarBack, @NonNull RecyclerView rvPromotion) {
    this.rootView = rootView;
    this.ivPlaceholder = ivPlaceholder;
    this.ivToolbarBack = ivToolbarBack;
    this.rvPromotion = rvPromotion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppPromotionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppPromotionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the returned view is the layout root, not the parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.activity_app_promotion_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppPromotionListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it holds the first id not found; e.g. if only
    // ivToolbarBack is absent, the message names ivToolbarBack.
    missingId: {
      id = R.id.ivPlaceholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.ivToolbarBack;
      ImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.rvPromotion;
      RecyclerView rvPromotion = ViewBindings.findChildViewById(rootView, id);
      if (rvPromotion == null) {
        break missingId;
      }

      return new ActivityAppPromotionListBinding((LinearLayout) rootView, ivPlaceholder, ivToolbarBack, rvPromotion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
