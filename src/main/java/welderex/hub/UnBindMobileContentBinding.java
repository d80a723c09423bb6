/*
 * Binds the un_bind_mobile_content layout: two edit fields, a button text view and a nested voice
 * binding, all found under a LinearLayout root. bind resolves them in order and builds the voice
 * part through UnBindMobileVoiceBinding.bind. It throws with the resource name of the first id it
 * cannot find. UnBindMobileBinding.bind calls it for its content child.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class UnBindMobileContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final TextView getCodeButton;

  @NonNull
  public final EditText mobileEdit;

  @NonNull
  public final UnBindMobileVoiceBinding voiceLayout;

  private UnBindMobileContentBinding(@NonNull LinearLayout rootView, @NonNull EditText codeEdit, @NonNull TextView getCodeButton, @NonNull EditText mobileEdit, @NonNull UnBindMobileVoiceBinding voiceLayout) {
    this.rootView = rootView;
    this.codeEdit = codeEdit;
    this.getCodeButton = getCodeButton;
    this.mobileEdit = mobileEdit;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnBindMobileContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnBindMobileContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the returned view as the layout root.
    // A null parent with attachToParent set to true throws at addView.
    View root = inflater.inflate(R.layout.un_bind_mobile_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnBindMobileContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.codeEdit;
      EditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      // The field getCodeButton is bound from the id get_sms_code; the lookup goes by that id
      // alone.
      id = R.id.get_sms_code;
      TextView getCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.mobileEdit;
      EditText mobileEdit = ViewBindings.findChildViewById(rootView, id);
      if (mobileEdit == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      // If a view is missing inside voiceLayout, this call throws with that inner id and the
      // constructor is never reached.
      UnBindMobileVoiceBinding binding_voiceLayout = UnBindMobileVoiceBinding.bind(voiceLayout);

      return new UnBindMobileContentBinding((LinearLayout) rootView, codeEdit, getCodeButton, mobileEdit, binding_voiceLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
