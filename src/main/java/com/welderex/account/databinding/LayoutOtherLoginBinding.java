/*
 * View binding for a LinearLayout login layout with three buttons, a tips text, a RecyclerView and
 * a nested agreement layout. bind finds each child by id in order and binds the nested layout
 * through LayoutOtherLoginAgreementBinding. It then builds one object from them, and inflate
 * passes it a newly inflated root.
 */
package com.welderex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import welderex.hub.R;

public final class LayoutOtherLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOneKeyLogin;

  @NonNull
  public final TextView btnSignOn;

  @NonNull
  public final TextView btnSwitchMobile;

  /**
   * The check box and texts of the included agreement layout are reached through this binding.
   */
  @NonNull
  public final LayoutOtherLoginAgreementBinding layoutAgreement;

  @NonNull
  public final RecyclerView rvOtherLogin;

  @NonNull
  public final TextView tvOtherLoginTips;

  private LayoutOtherLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOneKeyLogin, @NonNull TextView btnSignOn, @NonNull TextView btnSwitchMobile, @NonNull LayoutOtherLoginAgreementBinding layoutAgreement, @NonNull RecyclerView rvOtherLogin, @NonNull TextView tvOtherLoginTips) {
    this.rootView = rootView;
    this.btnOneKeyLogin = btnOneKeyLogin;
    this.btnSignOn = btnSignOn;
    this.btnSwitchMobile = btnSwitchMobile;
    this.layoutAgreement = layoutAgreement;
    this.rvOtherLogin = rvOtherLogin;
    this.tvOtherLoginTips = tvOtherLoginTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOtherLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOtherLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the root is added by addView only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_other_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOtherLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step writes id before its lookup, so a break reports the first child that is missing.
      id = R.id.btnOneKeyLogin;
      TextView btnOneKeyLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnOneKeyLogin == null) {
        break missingId;
      }

      id = R.id.btnSignOn;
      TextView btnSignOn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOn == null) {
        break missingId;
      }

      id = R.id.btnSwitchMobile;
      TextView btnSwitchMobile = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchMobile == null) {
        break missingId;
      }

      id = R.id.layoutAgreement;
      View layoutAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreement == null) {
        break missingId;
      }
      // The nested bind throws its own exception, naming a missing child of the agreement layout,
      // and it needs that view to be a FrameLayout. It runs before rvOtherLogin is looked up, so
      // its error comes first.
      LayoutOtherLoginAgreementBinding binding_layoutAgreement = LayoutOtherLoginAgreementBinding.bind(layoutAgreement);

      id = R.id.rvOtherLogin;
      RecyclerView rvOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (rvOtherLogin == null) {
        break missingId;
      }

      id = R.id.tvOtherLoginTips;
      TextView tvOtherLoginTips = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherLoginTips == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new LayoutOtherLoginBinding((LinearLayout) rootView, btnOneKeyLogin, btnSignOn, btnSwitchMobile, binding_layoutAgreement, rvOtherLogin, tvOtherLoginTips);
    }
    // This line is reached only through a break, with id still holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
