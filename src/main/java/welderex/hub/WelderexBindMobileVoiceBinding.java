/*
 * Binds the views of the welderex_bind_mobile_voice layout. The inflate methods inflate it and
 * hand the root to bind. bind looks up four required children by id and keeps them as final fields
 * next to the root. A binding is only built when every child is found, so callers can use the
 * fields without null checks.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class WelderexBindMobileVoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View voiceCodeButton;

  @NonNull
  public final TextView voicePrompt;

  @NonNull
  public final LinearLayout voiceRoot;

  @NonNull
  public final TextView voiceSentTip;

  /**
   * Private, so instances come only from bind after each lookup has succeeded.
   */
  private WelderexBindMobileVoiceBinding(@NonNull FrameLayout rootView, @NonNull View voiceCodeButton, @NonNull TextView voicePrompt, @NonNull LinearLayout voiceRoot, @NonNull TextView voiceSentTip) {
    this.rootView = rootView;
    this.voiceCodeButton = voiceCodeButton;
    this.voicePrompt = voicePrompt;
    this.voiceRoot = voiceRoot;
    this.voiceSentTip = voiceSentTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelderexBindMobileVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelderexBindMobileVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root by hand, so parent must be non-null
    // when attachToParent is true; a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.welderex_bind_mobile_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelderexBindMobileVoiceBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching. The first child not found breaks out of this
    // block, and the id it left names that child in the exception; for example, a layout without
    // voicePrompt fails with that id's resource name.
    missingId: {
      // The field voiceCodeButton is bound to the id voice_code.
      id = R.id.voice_code;
      View voiceCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceCodeButton == null) {
        break missingId;
      }

      id = R.id.voicePrompt;
      TextView voicePrompt = ViewBindings.findChildViewById(rootView, id);
      if (voicePrompt == null) {
        break missingId;
      }

      id = R.id.voiceRoot;
      LinearLayout voiceRoot = ViewBindings.findChildViewById(rootView, id);
      if (voiceRoot == null) {
        break missingId;
      }

      id = R.id.voiceSentTip;
      TextView voiceSentTip = ViewBindings.findChildViewById(rootView, id);
      if (voiceSentTip == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws.
      return new WelderexBindMobileVoiceBinding((FrameLayout) rootView, voiceCodeButton, voicePrompt, voiceRoot, voiceSentTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
