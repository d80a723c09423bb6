/*
 * Wraps the welderex_bind_mobile_input layout: mobile and code inputs, a clear icon, an SMS code
 * text and a nested voice section. Inflating hands the root to bind. bind fetches the four plain
 * children by id, then binds the voice section through WelderexBindMobileVoiceBinding.bind and
 * stores that binding. A missing view throws a NullPointerException with its resource name.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class WelderexBindMobileInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearMobile;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView getSmsCode;

  @NonNull
  public final EditText mobileInput;

  @NonNull
  public final WelderexBindMobileVoiceBinding voiceLayout;

  private WelderexBindMobileInputBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearMobile, @NonNull EditText codeInput, @NonNull TextView getSmsCode, @NonNull EditText mobileInput, @NonNull WelderexBindMobileVoiceBinding voiceLayout) {
    this.rootView = rootView;
    this.clearMobile = clearMobile;
    this.codeInput = codeInput;
    this.getSmsCode = getSmsCode;
    this.mobileInput = mobileInput;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelderexBindMobileInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelderexBindMobileInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout parameters only; attachToParent true needs a non-null parent for
    // the addView.
    View root = inflater.inflate(R.layout.welderex_bind_mobile_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelderexBindMobileInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as clear_mobile, codeInput, get_sms_code, mobileInput, voiceLayout. Setting id
    // before each search means a missing codeInput is reported as codeInput even when later views
    // are missing too.
    missingId: {
      id = R.id.clear_mobile;
      ImageView clearMobile = ViewBindings.findChildViewById(rootView, id);
      if (clearMobile == null) {
        break missingId;
      }

      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.get_sms_code;
      TextView getSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (getSmsCode == null) {
        break missingId;
      }

      id = R.id.mobileInput;
      EditText mobileInput = ViewBindings.findChildViewById(rootView, id);
      if (mobileInput == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      // The voice section's bind can throw with an id from inside that section. When this binding
      // is reached from WelderexBindMobileBinding, that exception passes up through it unchanged.
      WelderexBindMobileVoiceBinding binding_voiceLayout = WelderexBindMobileVoiceBinding.bind(voiceLayout);

      // Requires a LinearLayout root; the voice field holds a binding, not a bare view.
      return new WelderexBindMobileInputBinding((LinearLayout) rootView, clearMobile, codeInput, getSmsCode, mobileInput, binding_voiceLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
