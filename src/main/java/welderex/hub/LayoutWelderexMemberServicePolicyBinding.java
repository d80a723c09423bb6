/*
 * Holds the views of the layout_welderex_member_service_policy layout: a LinearLayout root with
 * the agreementCheck image and the policyText text view. inflate creates the layout and passes it
 * to bind, which looks up both views by id. bind throws when one is missing, so a built instance
 * has both fields non-null.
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

public final class LayoutWelderexMemberServicePolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView agreementCheck;

  @NonNull
  public final TextView policyText;

  private LayoutWelderexMemberServicePolicyBinding(@NonNull LinearLayout rootView, @NonNull ImageView agreementCheck, @NonNull TextView policyText) {
    this.rootView = rootView;
    this.agreementCheck = agreementCheck;
    this.policyText = policyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWelderexMemberServicePolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWelderexMemberServicePolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout parameters while the returned
    // root stays this layout; it is added only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_welderex_member_service_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWelderexMemberServicePolicyBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the id being looked up, so after a break it names the first view not found.
    missingId: {
      id = R.id.agreementCheck;
      ImageView agreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheck == null) {
        break missingId;
      }

      id = R.id.policyText;
      TextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new LayoutWelderexMemberServicePolicyBinding((LinearLayout) rootView, agreementCheck, policyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
