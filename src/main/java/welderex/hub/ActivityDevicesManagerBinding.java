/*
 * Gives typed references to the views of the devices manager layout: a RecyclerView, an
 * empty-state text and an included title bar wrapped in ActivityDevicesManagerTitleBarBinding. The
 * inflate overloads hand the layout root to bind. bind looks up the RecyclerView, then finds the
 * title bar view and binds it through the sub-binding, then looks up the empty text. Any absent
 * id, including one inside the title bar, raises a NullPointerException naming it.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityDevicesManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Title bar children are reached through this holder, e.g. titleBar.tvRight.
   */
  @NonNull
  public final ActivityDevicesManagerTitleBarBinding titleBar;

  @NonNull
  public final TextView tvEmpty;

  private ActivityDevicesManagerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull ActivityDevicesManagerTitleBarBinding titleBar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicesManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicesManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the layout root for bind.
    View root = inflater.inflate(R.layout.activity_devices_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicesManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Fails here, with the inner id in the message, if the title bar lacks ivBack, tv_right or
      // tvTitle; tvEmpty is then never checked.
      ActivityDevicesManagerTitleBarBinding binding_titleBar = ActivityDevicesManagerTitleBarBinding.bind(titleBar);

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException.
      return new ActivityDevicesManagerBinding((LinearLayout) rootView, recyclerView, binding_titleBar, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
