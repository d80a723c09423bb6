/*
 * Binds the contact_customer_service_dialog layout to a typed object. Both inflate overloads build
 * the view tree and pass it to bind, which looks up the single required child, a close image. When
 * that child is found, bind wraps it with the LinearLayout root. If it is missing, bind throws a
 * NullPointerException naming the resource, so a layout that loses this id fails at bind time.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ContactCustomerServiceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  private ContactCustomerServiceDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose) {
    this.rootView = rootView;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactCustomerServiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater can't build LayoutParams for the root, so the root's layout_
    // attributes take effect only once it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactCustomerServiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent,
    // while a non-null parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.contact_customer_service_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactCustomerServiceDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this labeled block and skips the return, landing on the throw below with id
    // still holding the id that was not found.
    missingId: {
      id = R.id.btnClose;
      // The search covers the root's descendants but never rootView itself, and a view under this
      // id that isn't an ImageView throws ClassCastException at this assignment.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The unchecked cast requires the passed view to be a LinearLayout; any other class throws
      // ClassCastException.
      return new ContactCustomerServiceDialogBinding((LinearLayout) rootView, btnClose);
    }
    // getResourceName turns the int id into its full "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
