/*
 * Wraps the account sub-layout included by ActivitySignOnBinding: a LinearLayout root holding two
 * EditText fields, an ImageView, a nested LinearLayout, a TextView, and two children kept only as
 * plain View. bind finds all seven in a fixed order and throws a NullPointerException naming the
 * first one missing.
 */
package welderex.hub;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivitySignOnAccountLoginViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers get View methods such as click listeners and visibility but
   * nothing more specific without a cast; it is looked up under R.id.f5.
   */
  @NonNull
  public final View btnClear;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  /**
   * Looked up under R.id.Y5.
   */
  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final TextView textAccountLoginHint;

  /**
   * Also a plain View, looked up under R.id.Jd rather than an id matching its name.
   */
  @NonNull
  public final View tvForgetPassword;

  private ActivitySignOnAccountLoginViewBinding(@NonNull LinearLayout rootView, @NonNull View btnClear, @NonNull EditText etAccount, @NonNull EditText etPassword, @NonNull ImageView ivEye, @NonNull LinearLayout llAccount, @NonNull TextView textAccountLoginHint, @NonNull View tvForgetPassword) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivEye = ivEye;
    this.llAccount = llAccount;
    this.textAccountLoginHint = textAccountLoginHint;
    this.tvForgetPassword = tvForgetPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignOnAccountLoginViewBinding bind(@NonNull View rootView) {
    int id;
    // Order is f5, etAccount, etPassword, Y5, llAccount, textAccountLoginHint, Jd; id holds the
    // current one, so a break reports where the scan stopped.
    missingId: {
      id = R.id.f5;
      View btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.etAccount;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.Y5;
      ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.llAccount;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.textAccountLoginHint;
      TextView textAccountLoginHint = ViewBindings.findChildViewById(rootView, id);
      if (textAccountLoginHint == null) {
        break missingId;
      }

      id = R.id.Jd;
      View tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      // All seven references are non-null here; the root cast requires a LinearLayout.
      return new ActivitySignOnAccountLoginViewBinding((LinearLayout) rootView, btnClear, etAccount, etPassword, ivEye, llAccount, textAccountLoginHint, tvForgetPassword);
    }
    // For example, a missing etPassword leaves id at R.id.etPassword, and its full resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
