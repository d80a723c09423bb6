/*
 * Gives typed access to the views of the activity_reset_password layout. inflate builds the tree
 * from that layout and passes its root to bind, which finds each required child by id, wraps the
 * three included sub-layouts with their own binding classes, and stores everything in final
 * fields. A required child that is missing ends the bind with a NullPointerException naming its
 * id.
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

public final class ActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFinishSetting;

  @NonNull
  public final ActivityResetPasswordIconLayoutBinding iconLayout;

  @NonNull
  public final ActivityResetPasswordResetPwdViewBinding resetPwdView;

  @NonNull
  public final ActivityResetPasswordTitleBarBinding titleBar;

  private ActivityResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnFinishSetting, @NonNull ActivityResetPasswordIconLayoutBinding iconLayout, @NonNull ActivityResetPasswordResetPwdViewBinding resetPwdView, @NonNull ActivityResetPasswordTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.btnFinishSetting = btnFinishSetting;
    this.iconLayout = iconLayout;
    this.resetPwdView = resetPwdView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a non-null parent still lends its layout params to root,
    // and the explicit add below attaches the view only when asked, so the returned binding always
    // wraps the layout's own root.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so a break leaves id on the first missing view
    // in the order shown; with two views missing, only the earlier one is reported.
    missingId: {
      id = R.id.btn_finish_setting;
      Button btnFinishSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishSetting == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      View iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }
      // The nested bind may throw for a missing view inside the included layout before the later
      // lookups here run.
      ActivityResetPasswordIconLayoutBinding binding_iconLayout = ActivityResetPasswordIconLayoutBinding.bind(iconLayout);

      id = R.id.resetPwdView;
      View resetPwdView = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdView == null) {
        break missingId;
      }
      ActivityResetPasswordResetPwdViewBinding binding_resetPwdView = ActivityResetPasswordResetPwdViewBinding.bind(resetPwdView);

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ActivityResetPasswordTitleBarBinding binding_titleBar = ActivityResetPasswordTitleBarBinding.bind(titleBar);

      return new ActivityResetPasswordBinding((LinearLayout) rootView, btnFinishSetting, binding_iconLayout, binding_resetPwdView, binding_titleBar);
    }
    // Reached only through a break; for example, a missing titleBar leaves id at R.id.titleBar,
    // and the message ends with its full resource name of the form package:id/titleBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
