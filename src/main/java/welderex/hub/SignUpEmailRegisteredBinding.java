/*
 * Binds the sign_up_email_registered layout: a LinearLayout root with three EditText fields for
 * email, password and password confirmation and three ImageView controls beside them. Callers
 * either inflate it alone or pass an existing root to bind; SignUpBinding does the latter for its
 * emailRegisteredView section. bind resolves all six children in a fixed order and fails on the
 * first one that is absent.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class SignUpEmailRegisteredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputUserEmail;

  @NonNull
  public final EditText inputUserPwd;

  @NonNull
  public final EditText inputUserPwdConfirm;

  @NonNull
  public final ImageView ivClearEmail;

  @NonNull
  public final ImageView ivShowPwd;

  @NonNull
  public final ImageView ivShowPwdConfirm;

  private SignUpEmailRegisteredBinding(@NonNull LinearLayout rootView, @NonNull EditText inputUserEmail, @NonNull EditText inputUserPwd, @NonNull EditText inputUserPwdConfirm, @NonNull ImageView ivClearEmail, @NonNull ImageView ivShowPwd, @NonNull ImageView ivShowPwdConfirm) {
    this.rootView = rootView;
    this.inputUserEmail = inputUserEmail;
    this.inputUserPwd = inputUserPwd;
    this.inputUserPwdConfirm = inputUserPwdConfirm;
    this.ivClearEmail = ivClearEmail;
    this.ivShowPwd = ivShowPwd;
    this.ivShowPwdConfirm = ivShowPwdConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpEmailRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpEmailRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and is added by hand only when attachToParent is true. In
    // that case parent must not be null.
    View root = inflater.inflate(R.layout.sign_up_email_registered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpEmailRegisteredBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early on any missing child, and id keeps the last id tried. For a
    // layout lacking both inputUserPwd and ivShowPwd, the message names only inputUserPwd.
    missingId: {
      id = R.id.inputUserEmail;
      EditText inputUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputUserEmail == null) {
        break missingId;
      }

      id = R.id.inputUserPwd;
      EditText inputUserPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputUserPwd == null) {
        break missingId;
      }

      id = R.id.inputUserPwdConfirm;
      EditText inputUserPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (inputUserPwdConfirm == null) {
        break missingId;
      }

      id = R.id.ivClearEmail;
      ImageView ivClearEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivClearEmail == null) {
        break missingId;
      }

      id = R.id.ivShowPwd;
      ImageView ivShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPwd == null) {
        break missingId;
      }

      id = R.id.ivShowPwdConfirm;
      ImageView ivShowPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPwdConfirm == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all six children have been found.
      return new SignUpEmailRegisteredBinding((LinearLayout) rootView, inputUserEmail, inputUserPwd, inputUserPwdConfirm, ivClearEmail, ivShowPwd, ivShowPwdConfirm);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
