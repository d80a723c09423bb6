/*
 * Binding for the help_and_feedback_activity layout: a LinearLayout root with a back image, three
 * text entries, a feedback row and an ImageView ivNewFeedback. inflate inflates the layout
 * unattached, adds it to the parent when asked, then hands it to bind. bind resolves the six ids
 * in order and builds the object only when every one is found. Otherwise it throws a
 * NullPointerException naming the first id missing.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class HelpAndFeedbackActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnComplaint;

  @NonNull
  public final TextView btnContactUs;

  /**
   * btnFeedback is a LinearLayout, not a Button or TextView, so it is typed as a layout and text
   * calls need the children inside it.
   */
  @NonNull
  public final LinearLayout btnFeedback;

  @NonNull
  public final TextView btnUserQuestion;

  @NonNull
  public final ImageView ivNewFeedback;

  private HelpAndFeedbackActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView btnComplaint, @NonNull TextView btnContactUs, @NonNull LinearLayout btnFeedback, @NonNull TextView btnUserQuestion, @NonNull ImageView ivNewFeedback) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnComplaint = btnComplaint;
    this.btnContactUs = btnContactUs;
    this.btnFeedback = btnFeedback;
    this.btnUserQuestion = btnUserQuestion;
    this.ivNewFeedback = ivNewFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpAndFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpAndFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false, so addView below adds the view once. A
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.help_and_feedback_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpAndFeedbackActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids here use snake_case (btn_back, btn_complaint and so on), while the fields use
      // camelCase names.
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_complaint;
      TextView btnComplaint = ViewBindings.findChildViewById(rootView, id);
      if (btnComplaint == null) {
        break missingId;
      }

      id = R.id.btn_contact_us;
      TextView btnContactUs = ViewBindings.findChildViewById(rootView, id);
      if (btnContactUs == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      LinearLayout btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_user_question;
      TextView btnUserQuestion = ViewBindings.findChildViewById(rootView, id);
      if (btnUserQuestion == null) {
        break missingId;
      }

      id = R.id.ivNewFeedback;
      ImageView ivNewFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivNewFeedback == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another type throws ClassCastException rather than the
      // missing-view message.
      return new HelpAndFeedbackActivityBinding((LinearLayout) rootView, btnBack, btnComplaint, btnContactUs, btnFeedback, btnUserQuestion, ivNewFeedback);
    }
    // id still holds the failed lookup. getResourceName turns it into a "package:type/entry" name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
