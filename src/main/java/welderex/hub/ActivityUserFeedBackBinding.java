/*
 * Binds the feedback screen built from the activity_user_feed_back layout: a LinearLayout root
 * with a send Button, a content EditText, a close image, a RecyclerView of messages and a title
 * text. inflate creates the view and then calls bind. bind looks up the five children in field
 * order and throws for the first one that is missing, so a returned binding has every field set.
 * Each lookup result is cast to its field's class, so the layout must use the androidx
 * RecyclerView class under rvMessages.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class ActivityUserFeedBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivClose;

  /**
   * The binding only exposes the list. Setting its layout manager and adapter is not done here.
   */
  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final TextView tvTitle;

  private ActivityUserFeedBackBinding(@NonNull LinearLayout rootView, @NonNull Button btnSend, @NonNull EditText etContent, @NonNull ImageView ivClose, @NonNull RecyclerView rvMessages, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etContent = etContent;
    this.ivClose = ivClose;
    this.rvMessages = rvMessages;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. The view is added by hand below, and parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.activity_user_feed_back, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    // bind runs after the view is attached, so a missing view throws while the root already sits
    // in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityUserFeedBackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSend;
      // The result is cast to Button on assignment. A view of another class under btnSend throws
      // ClassCastException, not the missing-view error.
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvMessages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and all five children have been confirmed non-null
      // before construction.
      return new ActivityUserFeedBackBinding((LinearLayout) rootView, btnSend, etContent, ivClose, rvMessages, tvTitle);
    }
    // The id holds the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
