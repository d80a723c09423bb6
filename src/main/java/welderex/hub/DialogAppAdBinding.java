/*
 * View binding for the dialog_app_ad layout. inflate creates the layout and hands its root to
 * bind, which looks up both close buttons and the image and wraps them together with the root.
 * bind checks each required child in order and stops at the first missing one, throwing a
 * NullPointerException that names it. The root must be a FrameLayout, because bind casts it to
 * one.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class DialogAppAdBinding implements ViewBinding {
  /**
   * The root passed to bind, and the value that getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton fabClose;

  @NonNull
  public final FloatingActionButton fabCloseLandscape;

  @NonNull
  public final ImageView ivAd;

  private DialogAppAdBinding(@NonNull FrameLayout rootView, @NonNull FloatingActionButton fabClose, @NonNull FloatingActionButton fabCloseLandscape, @NonNull ImageView ivAd) {
    this.rootView = rootView;
    this.fabClose = fabClose;
    this.fabCloseLandscape = fabCloseLandscape;
    this.ivAd = ivAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, because inflate with attach set returns the
    // parent, while bind needs the layout's own root.
    View root = inflater.inflate(R.layout.dialog_app_ad, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppAdBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Leaving this block by break skips the return and falls through to the throw below.
    missingId: {
      id = R.id.fabClose;
      FloatingActionButton fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      id = R.id.fabCloseLandscape;
      FloatingActionButton fabCloseLandscape = ViewBindings.findChildViewById(rootView, id);
      if (fabCloseLandscape == null) {
        break missingId;
      }

      id = R.id.ivAd;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      return new DialogAppAdBinding((FrameLayout) rootView, fabClose, fabCloseLandscape, ivAd);
    }
    // The resource name has the form package:id/entry; for example, it ends in id/ivAd when the
    // image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
