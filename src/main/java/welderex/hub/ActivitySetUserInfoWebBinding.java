/*
 * Gives typed access to the activity_set_user_info_web layout: an included toolbar wrapped by its
 * own binding, and a FrameLayout found by id webContainer, both under a LinearLayout root. inflate
 * builds the tree and hands its root to bind, which throws a NullPointerException naming the first
 * required child it cannot find.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivitySetUserInfoWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActivitySetUserInfoWebToolbarBinding toolbar;

  /**
   * Only the container itself is bound; no children of it are looked up here.
   */
  @NonNull
  public final FrameLayout webContainer;

  private ActivitySetUserInfoWebBinding(@NonNull LinearLayout rootView, @NonNull ActivitySetUserInfoWebToolbarBinding toolbar, @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetUserInfoWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetUserInfoWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a non-null parent still supplies layout params, and the add
    // below attaches root only when asked.
    View root = inflater.inflate(R.layout.activity_set_user_info_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetUserInfoWebBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each search, so a break leaves it on the first missing child, toolbar
    // before webContainer.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's own bind may throw for ivBack or tvTitle before webContainer is checked.
      ActivitySetUserInfoWebToolbarBinding binding_toolbar = ActivitySetUserInfoWebToolbarBinding.bind(toolbar);

      id = R.id.webContainer;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      return new ActivitySetUserInfoWebBinding((LinearLayout) rootView, binding_toolbar, webContainer);
    }
    // For example, a missing webContainer leaves id at R.id.webContainer for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
