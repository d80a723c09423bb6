/*
 * Binds a toolbar inside a LinearLayout root that holds a back image and three texts: tvSwitch,
 * tvTitle and tvToolbarRight2. bind checks the four ids in order and either returns a binding with
 * every field set or throws, naming the first view that is missing. A caller holding an instance
 * can therefore use all four fields without null checks.
 */
package welderex.hub;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivitySignOnToolbarIncludeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSwitch;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToolbarRight2;

  private ActivitySignOnToolbarIncludeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvSwitch, @NonNull TextView tvTitle, @NonNull TextView tvToolbarRight2) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvSwitch = tvSwitch;
    this.tvTitle = tvTitle;
    this.tvToolbarRight2 = tvToolbarRight2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignOnToolbarIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first failure wins. If several views are missing, only the earliest one in this order
      // appears in the exception.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvToolbarRight2;
      TextView tvToolbarRight2 = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarRight2 == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the bound view is a different view
      // group.
      return new ActivitySignOnToolbarIncludeBinding((LinearLayout) rootView, ivBack, tvSwitch, tvTitle, tvToolbarRight2);
    }
    // The id still holds the last lookup tried, so the message names the view that broke the
    // chain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
