/*
 * Wraps the welderex_bind_mobile screen, a LinearLayout root with a bind button and four included
 * sections. Each section is exposed as its own binding rather than a bare view. bind finds each
 * included root by id and passes it to that section's bind, so lookups cascade: the input section
 * in turn binds its voice part. Any missing view, at this level or inside a section, throws a
 * NullPointerException naming its id.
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

public final class WelderexBindMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bindButton;

  @NonNull
  public final WelderexBindMobileInputBinding inputLayout;

  @NonNull
  public final WelderexBindMobileLogoBinding logoLayout;

  @NonNull
  public final WelderexBindMobilePolicyBinding policyLayout;

  @NonNull
  public final WelderexBindMobileTitleBarBinding titleBar;

  private WelderexBindMobileBinding(@NonNull LinearLayout rootView, @NonNull Button bindButton, @NonNull WelderexBindMobileInputBinding inputLayout, @NonNull WelderexBindMobileLogoBinding logoLayout, @NonNull WelderexBindMobilePolicyBinding policyLayout, @NonNull WelderexBindMobileTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.bindButton = bindButton;
    this.inputLayout = inputLayout;
    this.logoLayout = logoLayout;
    this.policyLayout = policyLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelderexBindMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelderexBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent contributes layout parameters only. Attaching happens through addView and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.welderex_bind_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelderexBindMobileBinding bind(@NonNull View rootView) {
    int id;
    // Children are resolved in the order bind_button, inputLayout, logoLayout, policyLayout,
    // titleBar. id always holds the one being searched, so the exception names the first absent
    // child.
    missingId: {
      id = R.id.bind_button;
      Button bindButton = ViewBindings.findChildViewById(rootView, id);
      if (bindButton == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      View inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }
      // A section's own bind can throw here, naming a view inside inputLayout before logoLayout,
      // policyLayout or titleBar are even checked.
      WelderexBindMobileInputBinding binding_inputLayout = WelderexBindMobileInputBinding.bind(inputLayout);

      id = R.id.logoLayout;
      View logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }
      WelderexBindMobileLogoBinding binding_logoLayout = WelderexBindMobileLogoBinding.bind(logoLayout);

      id = R.id.policyLayout;
      View policyLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyLayout == null) {
        break missingId;
      }
      // Same cascade: a gap inside the policy section surfaces now, naming its own id rather than
      // policyLayout.
      WelderexBindMobilePolicyBinding binding_policyLayout = WelderexBindMobilePolicyBinding.bind(policyLayout);

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      WelderexBindMobileTitleBarBinding binding_titleBar = WelderexBindMobileTitleBarBinding.bind(titleBar);

      // The root must be a LinearLayout for this cast to succeed. The stored section bindings
      // share views with this tree rather than copying them.
      return new WelderexBindMobileBinding((LinearLayout) rootView, bindButton, binding_inputLayout, binding_logoLayout, binding_policyLayout, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
