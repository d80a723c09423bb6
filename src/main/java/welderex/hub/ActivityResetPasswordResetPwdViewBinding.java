/*
 * Binds a sub-layout used by ActivityResetPasswordBinding: a LinearLayout root holding three
 * EditText inputs and three ImageViews. bind looks up all six children under the root in a fixed
 * order and throws a NullPointerException naming the first one not found.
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

public final class ActivityResetPasswordResetPwdViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputNewPwd;

  @NonNull
  public final EditText inputNewPwdConfirm;

  @NonNull
  public final EditText inputOldPwd;

  /**
   * Found under the id iv_new_password_state, not one matching the field name; the other two
   * ImageView fields follow the same pattern, using iv_repeat_password_state and
   * iv_old_password_state.
   */
  @NonNull
  public final ImageView ivShowNewPwd;

  @NonNull
  public final ImageView ivShowNewPwdConfirm;

  @NonNull
  public final ImageView ivShowOldPwd;

  private ActivityResetPasswordResetPwdViewBinding(@NonNull LinearLayout rootView, @NonNull EditText inputNewPwd, @NonNull EditText inputNewPwdConfirm, @NonNull EditText inputOldPwd, @NonNull ImageView ivShowNewPwd, @NonNull ImageView ivShowNewPwdConfirm, @NonNull ImageView ivShowOldPwd) {
    this.rootView = rootView;
    this.inputNewPwd = inputNewPwd;
    this.inputNewPwdConfirm = inputNewPwdConfirm;
    this.inputOldPwd = inputOldPwd;
    this.ivShowNewPwd = ivShowNewPwd;
    this.ivShowNewPwdConfirm = ivShowNewPwdConfirm;
    this.ivShowOldPwd = ivShowOldPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordResetPwdViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is new, confirm and old input, then the three images; id tracks the current
    // step, so the error reports where the scan stopped.
    missingId: {
      id = R.id.inputNewPwd;
      EditText inputNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPwd == null) {
        break missingId;
      }

      id = R.id.inputNewPwdConfirm;
      EditText inputNewPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPwdConfirm == null) {
        break missingId;
      }

      id = R.id.inputOldPwd;
      EditText inputOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputOldPwd == null) {
        break missingId;
      }

      id = R.id.iv_new_password_state;
      ImageView ivShowNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivShowNewPwd == null) {
        break missingId;
      }

      id = R.id.iv_repeat_password_state;
      ImageView ivShowNewPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivShowNewPwdConfirm == null) {
        break missingId;
      }

      id = R.id.iv_old_password_state;
      ImageView ivShowOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivShowOldPwd == null) {
        break missingId;
      }

      // All six references are non-null at this point; the root cast requires a LinearLayout and
      // otherwise throws ClassCastException.
      return new ActivityResetPasswordResetPwdViewBinding((LinearLayout) rootView, inputNewPwd, inputNewPwdConfirm, inputOldPwd, ivShowNewPwd, ivShowNewPwdConfirm, ivShowOldPwd);
    }
    // For example, a missing confirm field leaves id at R.id.inputNewPwdConfirm, which the message
    // names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
