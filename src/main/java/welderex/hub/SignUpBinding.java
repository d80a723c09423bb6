/*
 * Binds the sign_up layout: a LinearLayout root holding the sign-up button and four child
 * sections, each wrapped by its own binding class. bind looks up each section by id and passes the
 * view it finds to that class's bind, so one call resolves every view on the screen. The first id
 * that cannot be found, at this level or inside a section, ends binding with a
 * NullPointerException naming that id.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class SignUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SignUpAppIconBinding appIconView;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final SignUpEmailRegisteredBinding emailRegisteredView;

  @NonNull
  public final SignUpPolicyBinding policyView;

  @NonNull
  public final SignUpTitleBarBinding titleBar;

  private SignUpBinding(@NonNull LinearLayout rootView, @NonNull SignUpAppIconBinding appIconView, @NonNull Button btnSignUp, @NonNull SignUpEmailRegisteredBinding emailRegisteredView, @NonNull SignUpPolicyBinding policyView, @NonNull SignUpTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.appIconView = appIconView;
    this.btnSignUp = btnSignUp;
    this.emailRegisteredView = emailRegisteredView;
    this.policyView = policyView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the root can be added by hand below. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. A break out of this labeled block
    // therefore leaves id naming the first missing view, and the code after the block turns that
    // id into the error message.
    missingId: {
      id = R.id.appIconView;
      View appIconView = ViewBindings.findChildViewById(rootView, id);
      if (appIconView == null) {
        break missingId;
      }
      // The nested bind checks the section's own children. It may throw with an inner id such as
      // ivAppIcon before btnSignUp, titleBar or any later id is looked at.
      SignUpAppIconBinding binding_appIconView = SignUpAppIconBinding.bind(appIconView);

      id = R.id.btnSignUp;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.emailRegisteredView;
      View emailRegisteredView = ViewBindings.findChildViewById(rootView, id);
      if (emailRegisteredView == null) {
        break missingId;
      }
      SignUpEmailRegisteredBinding binding_emailRegisteredView = SignUpEmailRegisteredBinding.bind(emailRegisteredView);

      id = R.id.policyView;
      View policyView = ViewBindings.findChildViewById(rootView, id);
      if (policyView == null) {
        break missingId;
      }
      SignUpPolicyBinding binding_policyView = SignUpPolicyBinding.bind(policyView);

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      SignUpTitleBarBinding binding_titleBar = SignUpTitleBarBinding.bind(titleBar);

      // The cast requires the inflated root to be a LinearLayout.
      return new SignUpBinding((LinearLayout) rootView, binding_appIconView, btnSignUp, binding_emailRegisteredView, binding_policyView, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
