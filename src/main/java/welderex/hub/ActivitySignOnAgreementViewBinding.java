/*
 * Wraps the agreement sub-layout included by ActivitySignOnBinding: a LinearLayout root with a
 * CompoundButton and two TextViews. bind finds them in order under the ids je, tvPrivacyPolicy and
 * tvServiceAgreement, and throws a NullPointerException naming the first one missing.
 */
package welderex.hub;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivitySignOnAgreementViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CompoundButton, so any checkable widget of that family in the layout fits, such as a
   * CheckBox or Switch; found under R.id.je.
   */
  @NonNull
  public final CompoundButton cbAgreement;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvServiceAgreement;

  private ActivitySignOnAgreementViewBinding(@NonNull LinearLayout rootView, @NonNull CompoundButton cbAgreement, @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvServiceAgreement) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvServiceAgreement = tvServiceAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignOnAgreementViewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it on the view not found.
    missingId: {
      id = R.id.je;
      CompoundButton cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvServiceAgreement;
      TextView tvServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceAgreement == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ActivitySignOnAgreementViewBinding((LinearLayout) rootView, cbAgreement, tvPrivacyPolicy, tvServiceAgreement);
    }
    // For example, a missing tvPrivacyPolicy leaves id at R.id.tvPrivacyPolicy for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
