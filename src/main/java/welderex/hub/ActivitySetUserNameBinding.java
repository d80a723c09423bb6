/*
 * Gives typed access to the activity_set_user_name layout: a button, an EditText, an ImageView,
 * and two included sub-layouts wrapped by their own binding classes, all under a LinearLayout
 * root. inflate builds the tree and passes its root to bind, which looks up each required child in
 * a fixed order and throws a NullPointerException naming the first one it cannot find.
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

public final class ActivitySetUserNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by btn_confirm, and ivClear below by iv_clear; the other ids match their field
   * names.
   */
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final ActivitySetUserNameHeaderLayoutBinding headerLayout;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ActivitySetUserNameToolbarBinding toolbar;

  private ActivitySetUserNameBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm, @NonNull EditText etUserName, @NonNull ActivitySetUserNameHeaderLayoutBinding headerLayout, @NonNull ImageView ivClear, @NonNull ActivitySetUserNameToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etUserName = etUserName;
    this.headerLayout = headerLayout;
    this.ivClear = ivClear;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a non-null parent still supplies layout params, and the add
    // below attaches root only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set_user_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetUserNameBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is button, text field, header, clear image, toolbar; id is set before each
    // search, so a break leaves it on the first missing one.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etUserName;
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header's bind may throw for its own ivIcon before the clear image is looked up.
      ActivitySetUserNameHeaderLayoutBinding binding_headerLayout = ActivitySetUserNameHeaderLayoutBinding.bind(headerLayout);

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Likewise, a toolbar missing ivBack or tvTitle throws here, from its own bind.
      ActivitySetUserNameToolbarBinding binding_toolbar = ActivitySetUserNameToolbarBinding.bind(toolbar);

      return new ActivitySetUserNameBinding((LinearLayout) rootView, btnConfirm, etUserName, binding_headerLayout, ivClear, binding_toolbar);
    }
    // For example, a missing etUserName leaves id at R.id.etUserName, which the message names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
