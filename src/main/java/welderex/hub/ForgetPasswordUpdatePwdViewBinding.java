/*
 * Binding for the new-password section of the forget-password screen. It holds two EditTexts for
 * the password and its confirmation, an ImageView beside each, and the inner LinearLayout
 * llUpdatePwd. It has no inflate; ForgetPasswordBinding.bind calls bind on the child with id
 * updatePwdView. The five lookups run in order, and the first id not found ends the search with a
 * NullPointerException carrying its resource name.
 */
package welderex.hub;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ForgetPasswordUpdatePwdViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final EditText etNewPwdConfirm;

  @NonNull
  public final ImageView ivShowNewPwd;

  @NonNull
  public final ImageView ivShowNewPwdConfirm;

  @NonNull
  public final LinearLayout llUpdatePwd;

  private ForgetPasswordUpdatePwdViewBinding(@NonNull LinearLayout rootView, @NonNull EditText etNewPwd, @NonNull EditText etNewPwdConfirm, @NonNull ImageView ivShowNewPwd, @NonNull ImageView ivShowNewPwdConfirm, @NonNull LinearLayout llUpdatePwd) {
    this.rootView = rootView;
    this.etNewPwd = etNewPwd;
    this.etNewPwdConfirm = etNewPwdConfirm;
    this.ivShowNewPwd = ivShowNewPwd;
    this.ivShowNewPwdConfirm = ivShowNewPwdConfirm;
    this.llUpdatePwd = llUpdatePwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordUpdatePwdViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etNewPwd;
      EditText etNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.etNewPwdConfirm;
      EditText etNewPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwdConfirm == null) {
        break missingId;
      }

      // R.id.V5 fills ivShowNewPwd and R.id.W5 fills ivShowNewPwdConfirm. Exchanging these two ids
      // would exchange which field gets which image.
      id = R.id.V5;
      ImageView ivShowNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivShowNewPwd == null) {
        break missingId;
      }

      id = R.id.W5;
      ImageView ivShowNewPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivShowNewPwdConfirm == null) {
        break missingId;
      }

      // llUpdatePwd is a separate field from the root. getRoot returns the outer layout this
      // binding was built from, not this one.
      id = R.id.llUpdatePwd;
      LinearLayout llUpdatePwd = ViewBindings.findChildViewById(rootView, id);
      if (llUpdatePwd == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast to succeed. A failed cast shows up as
      // ClassCastException, not as a missing-view error.
      return new ForgetPasswordUpdatePwdViewBinding((LinearLayout) rootView, etNewPwd, etNewPwdConfirm, ivShowNewPwd, ivShowNewPwdConfirm, llUpdatePwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
