/*
 * Gives typed, non-null references to the seven child views of the web page layout: back and close
 * toolbar images, a toolbar title, a status bar view, a loading LinearLayout, a reload text and a
 * FrameLayout container. The inflate overloads build the tree and pass its root to bind. bind
 * looks each id up beneath that root, stops at the first that is absent and reports it by resource
 * name in a NullPointerException. A fully resolved set is wrapped in a new holder whose root must
 * be a LinearLayout.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.welderex.framework.ui.view.AppStatusBarView;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityAppWebPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final LinearLayout llLoading;

  /**
   * Assigned through an unchecked generic lookup, so a view with this id but of another type fails
   * with ClassCastException in bind rather than with the missing-view message.
   */
  @NonNull
  public final AppStatusBarView statusBar;

  @NonNull
  public final TextView tvReload;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final FrameLayout webContainer;

  private ActivityAppWebPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivToolbarBack, @NonNull ImageView ivToolbarClose, @NonNull LinearLayout llLoading, @NonNull AppStatusBarView statusBar, @NonNull TextView tvReload, @NonNull TextView tvToolbarTitle, @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.ivToolbarBack = ivToolbarBack;
    this.ivToolbarClose = ivToolbarClose;
    this.llLoading = llLoading;
    this.statusBar = statusBar;
    this.tvReload = tvReload;
    this.tvToolbarTitle = tvToolbarTitle;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppWebPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, which leaves the caller to place getRoot() itself, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppWebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_web_page, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppWebPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivToolbarBack;
      ImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.ivToolbarClose;
      ImageView ivToolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarClose == null) {
        break missingId;
      }

      id = R.id.llLoading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.statusBar;
      AppStatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvReload;
      TextView tvReload = ViewBindings.findChildViewById(rootView, id);
      if (tvReload == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.webContainer;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new ActivityAppWebPageBinding((LinearLayout) rootView, ivToolbarBack, ivToolbarClose, llLoading, statusBar, tvReload, tvToolbarTitle, webContainer);
    }
    // Only reached by a break, when id still holds the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
