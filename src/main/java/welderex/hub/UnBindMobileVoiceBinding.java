/*
 * Binds the un_bind_mobile_voice layout: a FrameLayout root holding a voice code view, a
 * LinearLayout container and two text views. UnBindMobileContentBinding.bind builds it from its
 * voiceLayout child. A failure here therefore also stops that bind and the
 * UnBindMobileBinding.bind above it.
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

public final class UnBindMobileVoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View voiceCodeButton;

  @NonNull
  public final LinearLayout voiceContainer;

  @NonNull
  public final TextView voicePrompt;

  @NonNull
  public final TextView voiceSentHint;

  private UnBindMobileVoiceBinding(@NonNull FrameLayout rootView, @NonNull View voiceCodeButton, @NonNull LinearLayout voiceContainer, @NonNull TextView voicePrompt, @NonNull TextView voiceSentHint) {
    this.rootView = rootView;
    this.voiceCodeButton = voiceCodeButton;
    this.voiceContainer = voiceContainer;
    this.voicePrompt = voicePrompt;
    this.voiceSentHint = voiceSentHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnBindMobileVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnBindMobileVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate against the parent without attaching, then attach by hand if asked, so bind always
    // receives the inflated root. A null parent with attachToParent set to true throws at addView.
    View root = inflater.inflate(R.layout.un_bind_mobile_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnBindMobileVoiceBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after break it names the first absent view. The
    // lookup order is get_voice_code, voiceContainer, voicePrompt, voiceSentHint.
    missingId: {
      // voiceCodeButton is typed only as View, so a view of any type with this id is accepted.
      id = R.id.get_voice_code;
      View voiceCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceCodeButton == null) {
        break missingId;
      }

      id = R.id.voiceContainer;
      LinearLayout voiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceContainer == null) {
        break missingId;
      }

      id = R.id.voicePrompt;
      TextView voicePrompt = ViewBindings.findChildViewById(rootView, id);
      if (voicePrompt == null) {
        break missingId;
      }

      id = R.id.voiceSentHint;
      TextView voiceSentHint = ViewBindings.findChildViewById(rootView, id);
      if (voiceSentHint == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new UnBindMobileVoiceBinding((FrameLayout) rootView, voiceCodeButton, voiceContainer, voicePrompt, voiceSentHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
