/*
 * View binding for the base_layout_floating_search_view layout: its FrameLayout root also serves
 * as floatingContainer, and two child FrameLayouts are looked up by id. If either child is
 * missing, bind throws a NullPointerException naming the missing id's resource. A layout without
 * those ids therefore fails when bound, not when a field is used.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class BaseLayoutFloatingSearchViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout floatingContainer;

  @NonNull
  public final FrameLayout floatingContentCollapsed;

  @NonNull
  public final FrameLayout floatingContentExpanded;

  private BaseLayoutFloatingSearchViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout floatingContainer, @NonNull FrameLayout floatingContentCollapsed, @NonNull FrameLayout floatingContentExpanded) {
    this.rootView = rootView;
    this.floatingContainer = floatingContainer;
    this.floatingContentCollapsed = floatingContentCollapsed;
    this.floatingContentExpanded = floatingContentExpanded;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayoutFloatingSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutFloatingSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.base_layout_floating_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayoutFloatingSearchViewBinding bind(@NonNull View rootView) {
    int id;
    // A missing child ends the labelled block through break. id still holds that child's id, and
    // the code after the block turns it into a resource name for the message.
    missingId: {
      // The root is itself the container, so rootView and floatingContainer are the same view.
      FrameLayout floatingContainer = (FrameLayout) rootView;

      id = R.id.floatingContentCollapsed;
      FrameLayout floatingContentCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (floatingContentCollapsed == null) {
        break missingId;
      }

      id = R.id.floatingContentExpanded;
      FrameLayout floatingContentExpanded = ViewBindings.findChildViewById(rootView, id);
      if (floatingContentExpanded == null) {
        break missingId;
      }

      return new BaseLayoutFloatingSearchViewBinding((FrameLayout) rootView, floatingContainer, floatingContentCollapsed, floatingContentExpanded);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
