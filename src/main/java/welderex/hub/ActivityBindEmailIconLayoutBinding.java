/*
 * Wraps an included FrameLayout section holding a single ImageView. Only bind is offered, so an
 * instance comes from a view already in a tree, such as the one ActivityBindEmailBinding finds
 * under R.id.iconLayout.
 */
package welderex.hub;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityBindEmailIconLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconImage;

  private ActivityBindEmailIconLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindEmailIconLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A missing iconImage throws here, so the outer bind fails with this inner id.
    missingId: {
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The passed view must itself be a FrameLayout, or the cast throws ClassCastException.
      return new ActivityBindEmailIconLayoutBinding((FrameLayout) rootView, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
