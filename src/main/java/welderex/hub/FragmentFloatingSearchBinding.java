/*
 * Binding for the fragment_floating_search layout: a LinearLayout root with two required
 * containers, floatingSearchContentContainer and searchBarContainer. inflate inflates the layout
 * without attaching it, adds it to the parent when asked, then calls bind. bind finds both
 * children by id in order. The first one not found ends the search with a NullPointerException
 * naming its resource id.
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

public final class FragmentFloatingSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout floatingSearchContentContainer;

  @NonNull
  public final FrameLayout searchBarContainer;

  private FragmentFloatingSearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout floatingSearchContentContainer, @NonNull FrameLayout searchBarContainer) {
    this.rootView = rootView;
    this.floatingSearchContentContainer = floatingSearchContentContainer;
    this.searchBarContainer = searchBarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFloatingSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFloatingSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed is always false so the view is added once, by addView below. attachToParent
    // true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_floating_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFloatingSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is named when both containers are missing:
      // floatingSearchContentContainer is checked first.
      id = R.id.floatingSearchContentContainer;
      LinearLayout floatingSearchContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingSearchContentContainer == null) {
        break missingId;
      }

      id = R.id.searchBarContainer;
      FrameLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type fails this cast with ClassCastException
      // instead of the missing-view error.
      return new FragmentFloatingSearchBinding((LinearLayout) rootView, floatingSearchContentContainer, searchBarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
