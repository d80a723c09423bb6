/*
 * Typed handles to the views of the forget_password layout, rooted at a ScrollView. inflate
 * inflates the layout without attaching it, adds it to the parent on request, then hands it to
 * bind. bind finds each required child by id in a fixed order. It wraps the logo, title bar,
 * password and verify-code sections in their own binding classes and builds the object only when
 * every lookup succeeds. The first id not found stops the search, and its resource name goes into
 * a NullPointerException. The nested bind calls can throw in the same way for ids inside their own
 * sections.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ForgetPasswordLogoLayoutBinding logoLayout;

  @NonNull
  public final ForgetPasswordTitleBarBinding titleBar;

  @NonNull
  public final TextView tvCodeHelp;

  @NonNull
  public final TextView tvEmailTip;

  @NonNull
  public final ForgetPasswordUpdatePwdViewBinding updatePwdView;

  @NonNull
  public final ForgetPasswordVerifyCodeViewBinding verifyCodeView;

  /**
   * Private, so instances come only from bind, after every field has been found non-null.
   */
  private ForgetPasswordBinding(@NonNull ScrollView rootView, @NonNull ForgetPasswordLogoLayoutBinding logoLayout, @NonNull ForgetPasswordTitleBarBinding titleBar, @NonNull TextView tvCodeHelp, @NonNull TextView tvEmailTip, @NonNull ForgetPasswordUpdatePwdViewBinding updatePwdView, @NonNull ForgetPasswordVerifyCodeViewBinding verifyCodeView, @NonNull Button btnSubmit) {
    this.btnSubmit = btnSubmit;
    this.rootView = rootView;
    this.logoLayout = logoLayout;
    this.titleBar = titleBar;
    this.tvCodeHelp = tvCodeHelp;
    this.tvEmailTip = tvEmailTip;
    this.updatePwdView = updatePwdView;
    this.verifyCodeView = verifyCodeView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated with nothing to measure its root layout attributes
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the view is added exactly once, by addView below, while
    // the parent still resolves layout params. A true flag needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Every `break missingId` jumps past the return to the throw, and at that point id still holds
    // the view that was not found.
    missingId: {
      id = R.id.logoLayout;
      View logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }
      // The nested binding searches only inside the child found here, so its ids are resolved
      // within that section.
      ForgetPasswordLogoLayoutBinding binding_logoLayout = ForgetPasswordLogoLayoutBinding.bind(logoLayout);

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ForgetPasswordTitleBarBinding binding_titleBar = ForgetPasswordTitleBarBinding.bind(titleBar);

      id = R.id.Hd;
      TextView tvCodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeHelp == null) {
        break missingId;
      }

      id = R.id.tvEmailTip;
      TextView tvEmailTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTip == null) {
        break missingId;
      }

      id = R.id.updatePwdView;
      View updatePwdView = ViewBindings.findChildViewById(rootView, id);
      if (updatePwdView == null) {
        break missingId;
      }
      ForgetPasswordUpdatePwdViewBinding binding_updatePwdView = ForgetPasswordUpdatePwdViewBinding.bind(updatePwdView);

      id = R.id.verifyCodeView;
      View verifyCodeView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeView == null) {
        break missingId;
      }
      ForgetPasswordVerifyCodeViewBinding binding_verifyCodeView = ForgetPasswordVerifyCodeViewBinding.bind(verifyCodeView);

      id = R.id.J1;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The root is cast to ScrollView. A root of another type fails with ClassCastException, not
      // with the missing-view message.
      return new ForgetPasswordBinding((ScrollView) rootView, binding_logoLayout, binding_titleBar, tvCodeHelp, tvEmailTip, binding_updatePwdView, binding_verifyCodeView, btnSubmit);
    }
    // getResourceName yields the full "package:type/entry" name of whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
