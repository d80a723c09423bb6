/*
 * Wraps the user_policy_agree_dialog layout: a LinearLayout root with agree and disagree buttons
 * around a content text. Either inflate overload inflates the layout and hands the root to bind,
 * and bind can also take a tree that already exists. bind collects the three children by id and
 * throws a NullPointerException naming the first one that is absent.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class UserPolicyAgreeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final Button disagreeButton;

  private UserPolicyAgreeDialogBinding(@NonNull LinearLayout rootView, @NonNull Button agreeButton, @NonNull TextView contentText, @NonNull Button disagreeButton) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.contentText = contentText;
    this.disagreeButton = disagreeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPolicyAgreeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPolicyAgreeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets it shape the root's layout parameters. The later
    // addView runs only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.user_policy_agree_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPolicyAgreeDialogBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups is agreeButton, contentText, disagreeButton. Because id is set just
    // before each search, a missing contentText stops the block with id still on contentText, even
    // if disagreeButton is also missing.
    missingId: {
      id = R.id.agreeButton;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.disagreeButton;
      Button disagreeButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeButton == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout, as the inflated layout's root is.
      return new UserPolicyAgreeDialogBinding((LinearLayout) rootView, agreeButton, contentText, disagreeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
