/*
 * Holds the views of the item_layout_devices_manager layout: a LinearLayout root with the
 * btnDelete, tvDeviceName and tvVisitTime text views. inflate creates the layout and passes it to
 * bind. bind finds each view by id and throws when one is missing, so a built instance has all
 * three fields non-null.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ItemLayoutDevicesManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvVisitTime;

  private ItemLayoutDevicesManagerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete, @NonNull TextView tvDeviceName, @NonNull TextView tvVisitTime) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.tvDeviceName = tvDeviceName;
    this.tvVisitTime = tvVisitTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutDevicesManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutDevicesManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout parameters while the returned
    // root stays the row itself. The row is added to parent only on request, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.item_layout_devices_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutDevicesManagerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break out of this block it names the
    // first view not found. Views are checked in field order.
    missingId: {
      id = R.id.btnDelete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvVisitTime;
      TextView tvVisitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ItemLayoutDevicesManagerBinding((LinearLayout) rootView, btnDelete, tvDeviceName, tvVisitTime);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
