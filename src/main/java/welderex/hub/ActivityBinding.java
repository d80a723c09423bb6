/*
 * Gives typed, non-null references to the eight child views of the layout named activity: a web
 * FrameLayout container, an empty-state image, back and close toolbar images, a loading
 * LinearLayout, a toolbar of the AppToolbarLayout type, a reload text and a toolbar title. The
 * inflate overloads inflate that layout and pass its root to bind, and bind can also be given an
 * existing tree. Each id is looked up under the root in turn, and the first missing one ends the
 * process with a NullPointerException. A complete set is returned with the root cast to
 * LinearLayout.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.welderex.framework.ui.view.AppToolbarLayout;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flWebContainer;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final LinearLayout llLoading;

  /**
   * Typed as the toolbar class; the lookup's result is cast at assignment, so a view of another
   * type under this id fails with ClassCastException.
   */
  @NonNull
  public final AppToolbarLayout toolbar;

  @NonNull
  public final TextView tvReload;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Private; only bind constructs it, after checking every argument.
   */
  private ActivityBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flWebContainer, @NonNull ImageView ivEmptyIcon, @NonNull ImageView ivToolbarBack, @NonNull ImageView ivToolbarClose, @NonNull LinearLayout llLoading, @NonNull AppToolbarLayout toolbar, @NonNull TextView tvReload, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.flWebContainer = flWebContainer;
    this.ivEmptyIcon = ivEmptyIcon;
    this.ivToolbarBack = ivToolbarBack;
    this.ivToolbarClose = ivToolbarClose;
    this.llLoading = llLoading;
    this.toolbar = toolbar;
    this.tvReload = tvReload;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root, which bind requires; parent
    // only contributes layout params.
    View root = inflater.inflate(R.layout.activity, parent, false);
    // Calling with true and a null parent throws, as addView is called on parent unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so the error path knows which lookup failed; if
    // flWebContainer alone is missing, the message names it and no other lookup runs.
    missingId: {
      id = R.id.flWebContainer;
      FrameLayout flWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (flWebContainer == null) {
        break missingId;
      }

      id = R.id.ivEmptyIcon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.ivToolbarBack;
      ImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.ivToolbarClose;
      ImageView ivToolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarClose == null) {
        break missingId;
      }

      id = R.id.llLoading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvReload;
      TextView tvReload = ViewBindings.findChildViewById(rootView, id);
      if (tvReload == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      return new ActivityBinding((LinearLayout) rootView, flWebContainer, ivEmptyIcon, ivToolbarBack, ivToolbarClose, llLoading, toolbar, tvReload, tvToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
