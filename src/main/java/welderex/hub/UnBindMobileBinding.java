/*
 * Holds typed references to the views of the un_bind_mobile layout: a confirm view and three
 * nested bindings for content, icon and toolbar. inflate builds the view tree and passes its root
 * to bind. bind finds each required child by id, wraps the nested ones through their own bind, and
 * throws on the first one it cannot find.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class UnBindMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View confirmButton;

  @NonNull
  public final UnBindMobileContentBinding content;

  @NonNull
  public final UnBindMobileIconBinding iconLayout;

  @NonNull
  public final UnBindMobileToolbarBinding toolbar;

  private UnBindMobileBinding(@NonNull LinearLayout rootView, @NonNull View confirmButton, @NonNull UnBindMobileContentBinding content, @NonNull UnBindMobileIconBinding iconLayout, @NonNull UnBindMobileToolbarBinding toolbar) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.content = content;
    this.iconLayout = iconLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnBindMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters. Attaching happens afterwards,
    // so bind gets the inflated root rather than the parent. Passing true for attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.un_bind_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnBindMobileBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so break leaves id naming the first absent view.
    // If both content and toolbar are absent, content is the one reported.
    missingId: {
      id = R.id.confirm;
      View confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // UnBindMobileContentBinding.bind checks content's own children and throws with their id if
      // one of them is absent.
      UnBindMobileContentBinding binding_content = UnBindMobileContentBinding.bind(content);

      id = R.id.iconLayout;
      View iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }
      UnBindMobileIconBinding binding_iconLayout = UnBindMobileIconBinding.bind(iconLayout);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      UnBindMobileToolbarBinding binding_toolbar = UnBindMobileToolbarBinding.bind(toolbar);

      // The cast needs a LinearLayout root; any other root type throws ClassCastException.
      return new UnBindMobileBinding((LinearLayout) rootView, confirmButton, binding_content, binding_iconLayout, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
