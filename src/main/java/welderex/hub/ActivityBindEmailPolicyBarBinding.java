/*
 * Wraps an included LinearLayout section with two text views, a privacy policy text and a user
 * agreement text. It has no inflate method; ActivityBindEmailBinding calls bind on the view it
 * finds under R.id.policyBar. bind looks both texts up in order and throws a NullPointerException
 * that names whichever is missing first.
 */
package welderex.hub;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityBindEmailPolicyBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView privacyPolicyText;

  @NonNull
  public final TextView userAgreementText;

  /**
   * Private, so instances exist only after both lookups in bind succeed.
   */
  private ActivityBindEmailPolicyBarBinding(@NonNull LinearLayout rootView, @NonNull TextView privacyPolicyText, @NonNull TextView userAgreementText) {
    this.rootView = rootView;
    this.privacyPolicyText = privacyPolicyText;
    this.userAgreementText = userAgreementText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindEmailPolicyBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.privacyPolicyText;
      TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.userAgreementText;
      TextView userAgreementText = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementText == null) {
        break missingId;
      }

      // Casts the section root to LinearLayout, which throws if the included layout's root is
      // another type.
      return new ActivityBindEmailPolicyBarBinding((LinearLayout) rootView, privacyPolicyText, userAgreementText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
