/*
 * Binding for the verify-code section: account and code inputs, a clear-account view, a content
 * layout, a get-code text and a nested voice-code section. ForgetPasswordBinding.bind calls bind
 * on the child with id verifyCodeView. bind checks five direct ids in order, then binds the
 * voice-code child through its own class. Only after that does it build the object, so a miss at
 * any depth throws before anything is returned.
 */
package welderex.hub;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ForgetPasswordVerifyCodeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etVerifyCode;

  /**
   * Typed as plain View, so only View methods are reachable through this field without a cast.
   */
  @NonNull
  public final View ivClearAccount;

  @NonNull
  public final LinearLayout llVerifyContent;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final ForgetPasswordVerifyCodeViewVoiceCodeViewBinding voiceCodeView;

  private ForgetPasswordVerifyCodeViewBinding(@NonNull LinearLayout rootView, @NonNull EditText etAccount, @NonNull EditText etVerifyCode, @NonNull View ivClearAccount, @NonNull LinearLayout llVerifyContent, @NonNull TextView tvGetCode, @NonNull ForgetPasswordVerifyCodeViewVoiceCodeViewBinding voiceCodeView) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.etVerifyCode = etVerifyCode;
    this.ivClearAccount = ivClearAccount;
    this.llVerifyContent = llVerifyContent;
    this.tvGetCode = tvGetCode;
    this.voiceCodeView = voiceCodeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordVerifyCodeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etAccount;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.etVerifyCode;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      // R.id.I5 is the id behind ivClearAccount, and R.id.Ld a few lines below is the id behind
      // tvGetCode.
      id = R.id.I5;
      View ivClearAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAccount == null) {
        break missingId;
      }

      id = R.id.llVerifyContent;
      LinearLayout llVerifyContent = ViewBindings.findChildViewById(rootView, id);
      if (llVerifyContent == null) {
        break missingId;
      }

      id = R.id.Ld;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.voiceCodeView;
      View voiceCodeView = ViewBindings.findChildViewById(rootView, id);
      if (voiceCodeView == null) {
        break missingId;
      }
      // Runs only after every earlier lookup succeeded. A miss inside the voice-code section
      // throws from that class's bind, naming one of its own ids.
      ForgetPasswordVerifyCodeViewVoiceCodeViewBinding binding_voiceCodeView = ForgetPasswordVerifyCodeViewVoiceCodeViewBinding.bind(voiceCodeView);

      // Cast to LinearLayout; a different root type throws ClassCastException here.
      return new ForgetPasswordVerifyCodeViewBinding((LinearLayout) rootView, etAccount, etVerifyCode, ivClearAccount, llVerifyContent, tvGetCode, binding_voiceCodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
