/*
 * Binds the user center screen: a LinearLayout root holding the profile rows (address, age, birth,
 * education, gender, grade, school, nickname, avatar), the account, service, privacy and device
 * entries, a user icon and a nested title bar. inflate builds the view from the
 * activity_user_center layout and passes it to bind. bind runs twenty-four lookups in a fixed
 * order and wraps the title bar in its own ActivityUserCenterTitleBarBinding, so the bar's back
 * button and title are reached through titleBar. Any missing view aborts the whole bind with an
 * exception that names it.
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

public final class ActivityUserCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View. bind fills it from the view with id userInfoRow, not from an id named
   * accountSecurityRow.
   */
  @NonNull
  public final View accountSecurityRow;

  @NonNull
  public final LinearLayout addressRow;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final LinearLayout ageRow;

  /**
   * Typed as a plain View. bind fills it from the view with id setUserInfoRow.
   */
  @NonNull
  public final View avatarRow;

  @NonNull
  public final TextView birthText;

  @NonNull
  public final TextView devicesRow;

  @NonNull
  public final LinearLayout educationRow;

  @NonNull
  public final TextView educationText;

  @NonNull
  public final LinearLayout genderRow;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final LinearLayout gradeRow;

  @NonNull
  public final TextView gradeText;

  @NonNull
  public final TextView itemLoginAddressManagement;

  @NonNull
  public final LinearLayout llUserPrivacy;

  /**
   * Typed as a plain View. bind fills it from the view with id setUserInfoEntry.
   */
  @NonNull
  public final View nicknameRow;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView nonPrimaryRow;

  @NonNull
  public final TextView privacyRow;

  @NonNull
  public final LinearLayout schoolRow;

  @NonNull
  public final TextView schoolText;

  @NonNull
  public final TextView servicesRow;

  /**
   * This is a nested binding, not a View. Its root view is reached through titleBar.getRoot(), and
   * its children through its own fields.
   */
  @NonNull
  public final ActivityUserCenterTitleBarBinding titleBar;

  @NonNull
  public final ImageView userIcon;

  private ActivityUserCenterBinding(@NonNull LinearLayout rootView, @NonNull View accountSecurityRow, @NonNull LinearLayout addressRow, @NonNull TextView addressText, @NonNull LinearLayout ageRow, @NonNull View avatarRow, @NonNull TextView birthText, @NonNull TextView devicesRow, @NonNull LinearLayout educationRow, @NonNull TextView educationText, @NonNull LinearLayout genderRow, @NonNull TextView genderText, @NonNull LinearLayout gradeRow, @NonNull TextView gradeText, @NonNull TextView itemLoginAddressManagement, @NonNull LinearLayout llUserPrivacy, @NonNull View nicknameRow, @NonNull TextView nicknameText, @NonNull TextView nonPrimaryRow, @NonNull TextView privacyRow, @NonNull LinearLayout schoolRow, @NonNull TextView schoolText, @NonNull TextView servicesRow, @NonNull ActivityUserCenterTitleBarBinding titleBar, @NonNull ImageView userIcon) {
    this.rootView = rootView;
    this.accountSecurityRow = accountSecurityRow;
    this.addressRow = addressRow;
    this.addressText = addressText;
    this.ageRow = ageRow;
    this.avatarRow = avatarRow;
    this.birthText = birthText;
    this.devicesRow = devicesRow;
    this.educationRow = educationRow;
    this.educationText = educationText;
    this.genderRow = genderRow;
    this.genderText = genderText;
    this.gradeRow = gradeRow;
    this.gradeText = gradeText;
    this.itemLoginAddressManagement = itemLoginAddressManagement;
    this.llUserPrivacy = llUserPrivacy;
    this.nicknameRow = nicknameRow;
    this.nicknameText = nicknameText;
    this.nonPrimaryRow = nonPrimaryRow;
    this.privacyRow = privacyRow;
    this.schoolRow = schoolRow;
    this.schoolText = schoolText;
    this.servicesRow = servicesRow;
    this.titleBar = titleBar;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach. The returned root is detached, and the inflater
    // has no parent from which to create layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the view is
    // added by hand below. Passing true for attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown while the inflated
    // root is already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityUserCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order, not layout order. The id variable tracks each step so the
      // final error can name the view that is missing.
      id = R.id.userInfoRow;
      View accountSecurityRow = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityRow == null) {
        break missingId;
      }

      id = R.id.addressRow;
      LinearLayout addressRow = ViewBindings.findChildViewById(rootView, id);
      if (addressRow == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.ageRow;
      LinearLayout ageRow = ViewBindings.findChildViewById(rootView, id);
      if (ageRow == null) {
        break missingId;
      }

      id = R.id.setUserInfoRow;
      View avatarRow = ViewBindings.findChildViewById(rootView, id);
      if (avatarRow == null) {
        break missingId;
      }

      id = R.id.birthText;
      TextView birthText = ViewBindings.findChildViewById(rootView, id);
      if (birthText == null) {
        break missingId;
      }

      id = R.id.devicesRow;
      TextView devicesRow = ViewBindings.findChildViewById(rootView, id);
      if (devicesRow == null) {
        break missingId;
      }

      id = R.id.educationRow;
      LinearLayout educationRow = ViewBindings.findChildViewById(rootView, id);
      if (educationRow == null) {
        break missingId;
      }

      id = R.id.educationText;
      TextView educationText = ViewBindings.findChildViewById(rootView, id);
      if (educationText == null) {
        break missingId;
      }

      id = R.id.genderRow;
      LinearLayout genderRow = ViewBindings.findChildViewById(rootView, id);
      if (genderRow == null) {
        break missingId;
      }

      id = R.id.genderText;
      TextView genderText = ViewBindings.findChildViewById(rootView, id);
      if (genderText == null) {
        break missingId;
      }

      id = R.id.gradeRow;
      LinearLayout gradeRow = ViewBindings.findChildViewById(rootView, id);
      if (gradeRow == null) {
        break missingId;
      }

      id = R.id.gradeText;
      TextView gradeText = ViewBindings.findChildViewById(rootView, id);
      if (gradeText == null) {
        break missingId;
      }

      id = R.id.itemLoginAddressManagement;
      TextView itemLoginAddressManagement = ViewBindings.findChildViewById(rootView, id);
      if (itemLoginAddressManagement == null) {
        break missingId;
      }

      id = R.id.llUserPrivacy;
      LinearLayout llUserPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llUserPrivacy == null) {
        break missingId;
      }

      id = R.id.setUserInfoEntry;
      View nicknameRow = ViewBindings.findChildViewById(rootView, id);
      if (nicknameRow == null) {
        break missingId;
      }

      id = R.id.nicknameText;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.nonPrimaryRow;
      TextView nonPrimaryRow = ViewBindings.findChildViewById(rootView, id);
      if (nonPrimaryRow == null) {
        break missingId;
      }

      id = R.id.privacyRow;
      TextView privacyRow = ViewBindings.findChildViewById(rootView, id);
      if (privacyRow == null) {
        break missingId;
      }

      id = R.id.schoolRow;
      LinearLayout schoolRow = ViewBindings.findChildViewById(rootView, id);
      if (schoolRow == null) {
        break missingId;
      }

      id = R.id.schoolText;
      TextView schoolText = ViewBindings.findChildViewById(rootView, id);
      if (schoolText == null) {
        break missingId;
      }

      id = R.id.servicesRow;
      TextView servicesRow = ViewBindings.findChildViewById(rootView, id);
      if (servicesRow == null) {
        break missingId;
      }

      // The title bar is found first as a plain View and then bound by
      // ActivityUserCenterTitleBarBinding.bind. If backButton or title is missing, that call
      // throws its own exception naming it. This happens before userIcon is checked, and the id
      // variable here is not updated for those inner failures.
      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ActivityUserCenterTitleBarBinding binding_titleBar = ActivityUserCenterTitleBarBinding.bind(titleBar);

      id = R.id.userIcon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. Every field, including the nested title bar binding, is
      // known to be non-null at this point.
      return new ActivityUserCenterBinding((LinearLayout) rootView, accountSecurityRow, addressRow, addressText, ageRow, avatarRow, birthText, devicesRow, educationRow, educationText, genderRow, genderText, gradeRow, gradeText, itemLoginAddressManagement, llUserPrivacy, nicknameRow, nicknameText, nonPrimaryRow, privacyRow, schoolRow, schoolText, servicesRow, binding_titleBar, userIcon);
    }
    // Only a break reaches this point. The message gives the full resource name, such as
    // package:id/userIcon when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
