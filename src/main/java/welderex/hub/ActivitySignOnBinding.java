/*
 * Gives typed access to the activity_sign_on layout, whose root is a ScrollView. inflate builds
 * the tree and passes the root to bind, which finds seven required children in a fixed order: five
 * included sub-layouts are handed to their own binding classes, while flContainer and loginButton
 * are kept directly. The result nests those five bindings, so the whole screen is reachable from
 * one object. A missing child here ends in a NullPointerException naming it, and the account and
 * agreement bindings do the same for their own children.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivitySignOnBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ActivitySignOnAccountLoginViewBinding accountLoginView;

  @NonNull
  public final ActivitySignOnAgreementViewBinding agreementView;

  @NonNull
  public final LinearLayout flContainer;

  @NonNull
  public final ActivitySignOnIconLayoutBinding iconLayout;

  /**
   * A TextView, not a Button, found under R.id.O1.
   */
  @NonNull
  public final TextView loginButton;

  @NonNull
  public final ActivitySignOnMobileLoginViewBinding mobileLoginView;

  @NonNull
  public final ActivitySignOnToolbarIncludeBinding toolbarInclude;

  private ActivitySignOnBinding(@NonNull ScrollView rootView, @NonNull ActivitySignOnAccountLoginViewBinding accountLoginView, @NonNull ActivitySignOnAgreementViewBinding agreementView, @NonNull LinearLayout flContainer, @NonNull ActivitySignOnIconLayoutBinding iconLayout, @NonNull TextView loginButton, @NonNull ActivitySignOnMobileLoginViewBinding mobileLoginView, @NonNull ActivitySignOnToolbarIncludeBinding toolbarInclude) {
    this.rootView = rootView;
    this.accountLoginView = accountLoginView;
    this.agreementView = agreementView;
    this.flContainer = flContainer;
    this.iconLayout = iconLayout;
    this.loginButton = loginButton;
    this.mobileLoginView = mobileLoginView;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignOnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a non-null parent still supplies layout params for root, and
    // the add below attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sign_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignOnBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first missing child in the order
    // accountLoginView, agreementView, flContainer, iconLayout, O1, mobileLoginView,
    // toolbarInclude.
    missingId: {
      id = R.id.accountLoginView;
      View accountLoginView = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginView == null) {
        break missingId;
      }
      // Binding the included view here may throw for one of its own seven children, such as
      // etAccount, before any later lookup in this method runs.
      ActivitySignOnAccountLoginViewBinding binding_accountLoginView = ActivitySignOnAccountLoginViewBinding.bind(accountLoginView);

      id = R.id.agreementView;
      View agreementView = ViewBindings.findChildViewById(rootView, id);
      if (agreementView == null) {
        break missingId;
      }
      // Likewise, the agreement binding throws if je, tvPrivacyPolicy or tvServiceAgreement is
      // missing inside it.
      ActivitySignOnAgreementViewBinding binding_agreementView = ActivitySignOnAgreementViewBinding.bind(agreementView);

      id = R.id.flContainer;
      LinearLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      View iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }
      ActivitySignOnIconLayoutBinding binding_iconLayout = ActivitySignOnIconLayoutBinding.bind(iconLayout);

      id = R.id.O1;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.mobileLoginView;
      View mobileLoginView = ViewBindings.findChildViewById(rootView, id);
      if (mobileLoginView == null) {
        break missingId;
      }
      ActivitySignOnMobileLoginViewBinding binding_mobileLoginView = ActivitySignOnMobileLoginViewBinding.bind(mobileLoginView);

      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ActivitySignOnToolbarIncludeBinding binding_toolbarInclude = ActivitySignOnToolbarIncludeBinding.bind(toolbarInclude);

      // The cast requires the layout's root to be a ScrollView; any other type throws
      // ClassCastException.
      return new ActivitySignOnBinding((ScrollView) rootView, binding_accountLoginView, binding_agreementView, flContainer, binding_iconLayout, loginButton, binding_mobileLoginView, binding_toolbarInclude);
    }
    // For example, a missing toolbarInclude leaves id at R.id.toolbarInclude, and the message ends
    // with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
