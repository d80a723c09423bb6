/*
 * Gives typed access to the ten views of a mobile login form inside a LinearLayout root: a phone
 * field, a password field, the tvGetCode text, a clear control, the llMobile row and a voice area
 * with its button, hint and icon. The constructor is private and only stores what bind found, so
 * bind is the only way to get an instance. Each view is resolved once, and after a successful bind
 * every field is non-null, so later reads need no null checks.
 */
package welderex.hub;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivitySignOnMobileLoginViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so callers get no widget-specific methods; bind fills it from the
   * view with id I5.
   */
  @NonNull
  public final View btnClear;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final LinearLayout llMobile;

  @NonNull
  public final TextView textMobileLoginHint;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final View voiceButton;

  @NonNull
  public final TextView voiceHint;

  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public final LinearLayout voiceLayout;

  private ActivitySignOnMobileLoginViewBinding(@NonNull LinearLayout rootView, @NonNull View btnClear, @NonNull EditText etMobile, @NonNull EditText etPassword, @NonNull LinearLayout llMobile, @NonNull TextView textMobileLoginHint, @NonNull TextView tvGetCode, @NonNull View voiceButton, @NonNull TextView voiceHint, @NonNull ImageView voiceIcon, @NonNull LinearLayout voiceLayout) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.etMobile = etMobile;
    this.etPassword = etPassword;
    this.llMobile = llMobile;
    this.textMobileLoginHint = textMobileLoginHint;
    this.tvGetCode = tvGetCode;
    this.voiceButton = voiceButton;
    this.voiceHint = voiceHint;
    this.voiceIcon = voiceIcon;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignOnMobileLoginViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first view that is missing, so when several are
      // absent only the earliest is reported.
      id = R.id.I5;
      View btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.etMobile;
      // The generic result is cast to EditText on assignment, so a view of another class under
      // this id throws ClassCastException, not the missing-view error.
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.llMobile;
      LinearLayout llMobile = ViewBindings.findChildViewById(rootView, id);
      if (llMobile == null) {
        break missingId;
      }

      id = R.id.textMobileLoginHint;
      TextView textMobileLoginHint = ViewBindings.findChildViewById(rootView, id);
      if (textMobileLoginHint == null) {
        break missingId;
      }

      // tvGetCode and voiceButton are filled from ids Ld and Md, not from ids that match their
      // field names; renaming either field does not change these lookups.
      id = R.id.Ld;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.Md;
      // voiceButton is typed only as View, so any view class under Md satisfies this lookup.
      View voiceButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceButton == null) {
        break missingId;
      }

      id = R.id.voiceHint;
      TextView voiceHint = ViewBindings.findChildViewById(rootView, id);
      if (voiceHint == null) {
        break missingId;
      }

      id = R.id.voiceIcon;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      LinearLayout voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }

      return new ActivitySignOnMobileLoginViewBinding((LinearLayout) rootView, btnClear, etMobile, etPassword, llMobile, textMobileLoginHint, tvGetCode, voiceButton, voiceHint, voiceIcon, voiceLayout);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message, and an exception is thrown instead of returning a
    // partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
