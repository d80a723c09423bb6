/*
 * Gives typed references to the views of the bind-email layout: an email EditText, a clear image,
 * a bind Button and three included sections, each wrapped in its own sub-binding. The inflate
 * overloads feed the layout root to bind, which looks up each id. For the three included sections,
 * bind passes the found view to the matching sub-binding's bind. The first absent id, outer or
 * inner, ends the process with a NullPointerException; otherwise one holder is returned, rooted at
 * a LinearLayout.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityBindEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bindButton;

  @NonNull
  public final ImageView clearEmailButton;

  @NonNull
  public final EditText emailInput;

  /**
   * Views inside the included section are reached through this holder, for example
   * iconLayout.iconImage.
   */
  @NonNull
  public final ActivityBindEmailIconLayoutBinding iconLayout;

  @NonNull
  public final ActivityBindEmailPolicyBarBinding policyBar;

  @NonNull
  public final ActivityBindEmailTitleBarBinding titleBar;

  /**
   * Parameter order differs from field order; since assignment is by name, callers of this
   * constructor must follow the parameter list, as bind does.
   */
  private ActivityBindEmailBinding(@NonNull LinearLayout rootView, @NonNull EditText emailInput, @NonNull ActivityBindEmailIconLayoutBinding iconLayout, @NonNull ActivityBindEmailPolicyBarBinding policyBar, @NonNull ActivityBindEmailTitleBarBinding titleBar, @NonNull ImageView clearEmailButton, @NonNull Button bindButton) {
    this.bindButton = bindButton;
    this.clearEmailButton = clearEmailButton;
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.iconLayout = iconLayout;
    this.policyBar = policyBar;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bind_email, parent, false);
    // Needs a non-null parent when true, as addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      View iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }
      // The sub-binding's bind may throw its own NullPointerException, naming an inner id, before
      // any later outer id is checked.
      ActivityBindEmailIconLayoutBinding binding_iconLayout = ActivityBindEmailIconLayoutBinding.bind(iconLayout);

      id = R.id.policyBar;
      View policyBar = ViewBindings.findChildViewById(rootView, id);
      if (policyBar == null) {
        break missingId;
      }
      ActivityBindEmailPolicyBarBinding binding_policyBar = ActivityBindEmailPolicyBarBinding.bind(policyBar);

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ActivityBindEmailTitleBarBinding binding_titleBar = ActivityBindEmailTitleBarBinding.bind(titleBar);

      // The id name and the field name differ here, so a missing view is reported as clear_email,
      // not clearEmailButton.
      id = R.id.clear_email;
      ImageView clearEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (clearEmailButton == null) {
        break missingId;
      }

      // Likewise, a missing view here is reported as bind_email.
      id = R.id.bind_email;
      Button bindButton = ViewBindings.findChildViewById(rootView, id);
      if (bindButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the field order.
      return new ActivityBindEmailBinding((LinearLayout) rootView, emailInput, binding_iconLayout, binding_policyBar, binding_titleBar, clearEmailButton, bindButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
