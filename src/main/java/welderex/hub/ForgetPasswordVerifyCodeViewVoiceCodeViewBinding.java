/*
 * Binding for the voice-code row nested in the verify-code section. It holds a LinearLayout
 * llVoiceCode, a get-voice-code view and two text views, one for the sent notice and one for the
 * tip. It has no inflate; ForgetPasswordVerifyCodeViewBinding.bind builds it from the child under
 * R.id.voiceCodeView. The four lookups run in order, and the first id not found raises a
 * NullPointerException with that id's resource name.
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

public final class ForgetPasswordVerifyCodeViewVoiceCodeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llVoiceCode;

  /**
   * Held as a plain View, not a TextView, so setting its text needs a cast.
   */
  @NonNull
  public final View tvGetVoiceCode;

  @NonNull
  public final TextView tvVoiceCodeSent;

  @NonNull
  public final TextView tvVoiceCodeTip;

  private ForgetPasswordVerifyCodeViewVoiceCodeViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llVoiceCode, @NonNull View tvGetVoiceCode, @NonNull TextView tvVoiceCodeSent, @NonNull TextView tvVoiceCodeTip) {
    this.rootView = rootView;
    this.llVoiceCode = llVoiceCode;
    this.tvGetVoiceCode = tvGetVoiceCode;
    this.tvVoiceCodeSent = tvVoiceCodeSent;
    this.tvVoiceCodeTip = tvVoiceCodeTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordVerifyCodeViewVoiceCodeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llVoiceCode;
      LinearLayout llVoiceCode = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceCode == null) {
        break missingId;
      }

      // R.id.Md is the id behind tvGetVoiceCode.
      id = R.id.Md;
      View tvGetVoiceCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetVoiceCode == null) {
        break missingId;
      }

      id = R.id.tvVoiceCodeSent;
      TextView tvVoiceCodeSent = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceCodeSent == null) {
        break missingId;
      }

      id = R.id.tvVoiceCodeTip;
      TextView tvVoiceCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceCodeTip == null) {
        break missingId;
      }

      // Needs the voiceCodeView child to be a LinearLayout, or the cast throws ClassCastException.
      return new ForgetPasswordVerifyCodeViewVoiceCodeViewBinding((LinearLayout) rootView, llVoiceCode, tvGetVoiceCode, tvVoiceCodeSent, tvVoiceCodeTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
