/*
 * Binds a title bar inside a LinearLayout root that holds a backButton image and a title text. It
 * has no inflate of its own. ActivityUserCenterBinding.bind calls bind here on its titleBar view,
 * so a failure here surfaces while the whole user center screen is being bound.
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

public final class ActivityUserCenterTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView title;

  private ActivityUserCenterTitleBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCenterTitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // backButton is checked before title, so when both are missing the exception names
      // backButton.
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the included bar's root to be a LinearLayout, or it throws
      // ClassCastException.
      return new ActivityUserCenterTitleBarBinding((LinearLayout) rootView, backButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
