/*
 * Gives typed access to the views of the activity_set_password layout: a button, one EditText with
 * an ImageView, and two included sub-layouts wrapped by their own binding classes. inflate builds
 * the tree and passes its root to bind, which checks each required child in turn and throws a
 * NullPointerException naming the first one it cannot find.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivitySetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFinishSetting;

  @NonNull
  public final ActivitySetPasswordIconLayoutBinding iconLayout;

  @NonNull
  public final EditText inputPwd;

  /**
   * Found under the id iv_password_state, which differs from the field name.
   */
  @NonNull
  public final ImageView ivShowPwd;

  @NonNull
  public final ActivitySetPasswordTitleBarBinding titleBar;

  private ActivitySetPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnFinishSetting, @NonNull ActivitySetPasswordIconLayoutBinding iconLayout, @NonNull EditText inputPwd, @NonNull ImageView ivShowPwd, @NonNull ActivitySetPasswordTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.btnFinishSetting = btnFinishSetting;
    this.iconLayout = iconLayout;
    this.inputPwd = inputPwd;
    this.ivShowPwd = ivShowPwd;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a non-null parent still supplies layout params for root, and
    // the add below attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a break leaves id at the first missing child in
    // this order: button, icon layout, input, image, title bar.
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
      // The nested bind may throw for its own missing child before the later lookups run.
      ActivitySetPasswordIconLayoutBinding binding_iconLayout = ActivitySetPasswordIconLayoutBinding.bind(iconLayout);

      id = R.id.inputPwd;
      EditText inputPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.iv_password_state;
      ImageView ivShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPwd == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ActivitySetPasswordTitleBarBinding binding_titleBar = ActivitySetPasswordTitleBarBinding.bind(titleBar);

      return new ActivitySetPasswordBinding((LinearLayout) rootView, btnFinishSetting, binding_iconLayout, inputPwd, ivShowPwd, binding_titleBar);
    }
    // For example, a missing inputPwd leaves id at R.id.inputPwd, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
