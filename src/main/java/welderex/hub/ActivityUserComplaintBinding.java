/*
 * Binds the complaint screen built from the activity_user_complaint layout: a LinearLayout root
 * with a back image and two texts, tvComplaintEmail and tvComplaintPhone. Callers either use
 * inflate to create the view or call bind on a view already built from that layout. Both paths
 * return only when all three views are found, and they throw otherwise.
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

public final class ActivityUserComplaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvComplaintEmail;

  @NonNull
  public final TextView tvComplaintPhone;

  private ActivityUserComplaintBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvComplaintEmail, @NonNull TextView tvComplaintPhone) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvComplaintEmail = tvComplaintEmail;
    this.tvComplaintPhone = tvComplaintPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, so the caller must place it, for example with
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that the root's layout attributes can become params. Attaching
    // happens separately in the next step.
    View root = inflater.inflate(R.layout.activity_user_complaint, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserComplaintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The lookup id is the snake_case tv_complaint_email while the field is camelCase, so an
      // error message would show the snake_case name.
      id = R.id.tv_complaint_email;
      TextView tvComplaintEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvComplaintEmail == null) {
        break missingId;
      }

      id = R.id.tv_complaint_phone;
      TextView tvComplaintPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvComplaintPhone == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A layout with another root type fails here with
      // ClassCastException.
      return new ActivityUserComplaintBinding((LinearLayout) rootView, ivBack, tvComplaintEmail, tvComplaintPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing stops construction, so an instance with an unset field can never escape bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
