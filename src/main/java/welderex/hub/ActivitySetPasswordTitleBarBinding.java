/*
 * Wraps the title bar included by ActivitySetPasswordBinding: a LinearLayout root holding one
 * ImageView and two TextViews, found by the ids ivBack, tv_skip_btn and tvTitle. bind checks them
 * in that order and throws a NullPointerException naming the first one missing.
 */
package welderex.hub;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivitySetPasswordTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Looked up under tv_skip_btn, the only id in this class that differs from its field name.
   */
  @NonNull
  public final TextView tvSkipBtn;

  @NonNull
  public final TextView tvTitle;

  private ActivitySetPasswordTitleBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvSkipBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvSkipBtn = tvSkipBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPasswordTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the error after the block can report which step failed.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_skip_btn;
      TextView tvSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipBtn == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ActivitySetPasswordTitleBarBinding((LinearLayout) rootView, ivBack, tvSkipBtn, tvTitle);
    }
    // For example, with tvTitle missing, id still equals R.id.tvTitle, which the message names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
