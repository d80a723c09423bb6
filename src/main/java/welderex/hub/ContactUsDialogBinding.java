/*
 * Binds the contact_us_dialog layout to typed fields for a close image and two text views, on a
 * LinearLayout root. Both inflate overloads pass the new tree to bind. bind looks up the three
 * children in a fixed order and builds the binding only when all three exist. Otherwise it throws,
 * naming the first id that wasn't found, so every field of a returned binding is non-null.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ContactUsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvCustomerService;

  @NonNull
  public final TextView tvSaveWeixinCode;

  private ContactUsDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull TextView tvCustomerService, @NonNull TextView tvSaveWeixinCode) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvCustomerService = tvCustomerService;
    this.tvSaveWeixinCode = tvSaveWeixinCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the result is a detached view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating into parent with attachToRoot false still lets parent create the root's
    // LayoutParams, but the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.contact_us_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // bind runs after any addView, so a bind that throws leaves the root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ContactUsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it names the view that was
      // missing.
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvCustomerService;
      // The view under this id may be a TextView or any subclass of it; anything else throws
      // ClassCastException here.
      TextView tvCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerService == null) {
        break missingId;
      }

      id = R.id.tvSaveWeixinCode;
      TextView tvSaveWeixinCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveWeixinCode == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast of rootView to LinearLayout is not
      // checked first.
      return new ContactUsDialogBinding((LinearLayout) rootView, btnClose, tvCustomerService, tvSaveWeixinCode);
    }
    // Only the first missing id is reported, so restoring it may reveal the next missing one on
    // the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
