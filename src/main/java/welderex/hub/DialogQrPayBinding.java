/*
 * Binds the dialog_qr_pay layout to typed fields. inflate builds the view tree, and bind finds the
 * price text, the QR image and refreshLayout, which is typed as a TextView. The root must be a
 * LinearLayout. A missing child ends the lookup with a NullPointerException that gives its
 * resource name.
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

public final class DialogQrPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final TextView refreshLayout;

  /**
   * Only bind calls this, and only after every lookup succeeded, so all fields are non-null.
   */
  private DialogQrPayBinding(@NonNull LinearLayout rootView, @NonNull TextView priceText, @NonNull ImageView qrImage, @NonNull TextView refreshLayout) {
    this.rootView = rootView;
    this.priceText = priceText;
    this.qrImage = qrImage;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done by hand below, so root stays
    // the inflated layout's top view.
    View root = inflater.inflate(R.layout.dialog_qr_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrPayBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so the throw below reports whichever lookup broke out.
    int id;
    missingId: {
      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.qrImage;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      TextView refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException.
      return new DialogQrPayBinding((LinearLayout) rootView, priceText, qrImage, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking qrImage throws with a message ending in id/qrImage.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
