/*
 * Binds the user_info layout: a LinearLayout root, a nested title bar binding, and twenty-two text
 * views and row containers. inflate builds the tree and passes it to bind. bind resolves all
 * twenty-three required children by id in a fixed order, builds the title bar through its own
 * bind, and only then calls the private constructor. The first id that cannot be found is turned
 * into its resource name and thrown in a NullPointerException.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class UserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancellationText;

  /**
   * emailItem and emailLayout come from different ids, email_item and emailLayout, so they are two
   * separate views. The same item-and-layout pair recurs for three later rows.
   */
  @NonNull
  public final LinearLayout emailItem;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final TextView emailText;

  /**
   * This row and the next are bound as a container plus a status text, with no separate item view.
   */
  @NonNull
  public final LinearLayout honorLayout;

  @NonNull
  public final TextView honorStatus;

  @NonNull
  public final LinearLayout huaweiLayout;

  @NonNull
  public final TextView huaweiStatus;

  @NonNull
  public final LinearLayout mobileItem;

  @NonNull
  public final TextView mobileText;

  @NonNull
  public final LinearLayout passwordItem;

  @NonNull
  public final TextView passwordText;

  @NonNull
  public final LinearLayout qqItem;

  @NonNull
  public final LinearLayout qqLayout;

  @NonNull
  public final TextView qqStatus;

  /**
   * Only the id of thirdPartLayout is checked; whether other rows sit inside it is decided by the
   * layout, not by this class.
   */
  @NonNull
  public final LinearLayout thirdPartLayout;

  /**
   * This is a nested binding rather than a view, so its own children are checked when bind
   * resolves it.
   */
  @NonNull
  public final UserInfoTitleBarBinding titleBar;

  @NonNull
  public final LinearLayout wechatItem;

  @NonNull
  public final LinearLayout wechatLayout;

  @NonNull
  public final TextView wechatStatus;

  @NonNull
  public final LinearLayout weiboItem;

  @NonNull
  public final LinearLayout weiboLayout;

  @NonNull
  public final TextView weiboStatus;

  /**
   * The constructor is private, so instances come only from bind, after all twenty-three lookups
   * have succeeded.
   */
  private UserInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView cancellationText, @NonNull LinearLayout emailItem, @NonNull LinearLayout emailLayout, @NonNull TextView emailText, @NonNull LinearLayout honorLayout, @NonNull TextView honorStatus, @NonNull LinearLayout huaweiLayout, @NonNull TextView huaweiStatus, @NonNull LinearLayout mobileItem, @NonNull TextView mobileText, @NonNull LinearLayout passwordItem, @NonNull TextView passwordText, @NonNull LinearLayout qqItem, @NonNull LinearLayout qqLayout, @NonNull TextView qqStatus, @NonNull LinearLayout thirdPartLayout, @NonNull UserInfoTitleBarBinding titleBar, @NonNull LinearLayout wechatItem, @NonNull LinearLayout wechatLayout, @NonNull TextView wechatStatus, @NonNull LinearLayout weiboItem, @NonNull LinearLayout weiboLayout, @NonNull TextView weiboStatus) {
    this.rootView = rootView;
    this.cancellationText = cancellationText;
    this.emailItem = emailItem;
    this.emailLayout = emailLayout;
    this.emailText = emailText;
    this.honorLayout = honorLayout;
    this.honorStatus = honorStatus;
    this.huaweiLayout = huaweiLayout;
    this.huaweiStatus = huaweiStatus;
    this.mobileItem = mobileItem;
    this.mobileText = mobileText;
    this.passwordItem = passwordItem;
    this.passwordText = passwordText;
    this.qqItem = qqItem;
    this.qqLayout = qqLayout;
    this.qqStatus = qqStatus;
    this.thirdPartLayout = thirdPartLayout;
    this.titleBar = titleBar;
    this.wechatItem = wechatItem;
    this.wechatLayout = wechatLayout;
    this.wechatStatus = wechatStatus;
    this.weiboItem = weiboItem;
    this.weiboLayout = weiboLayout;
    this.weiboStatus = weiboStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets it supply layout parameters, while the
    // returned view stays the layout root that bind needs.
    View root = inflater.inflate(R.layout.user_info, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps bind working on the inflated root. Passing true for attachToParent
      // with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so break missingId leaves id naming the first absent view
    // and skips the constructor.
    missingId: {
      // Lookups follow the constructor's parameter order. So if cancellation_text and weiboStatus
      // are both absent, cancellation_text is the one reported.
      id = R.id.cancellation_text;
      // findChildViewById returns null when no child has the id, and the check right after turns
      // that into the break.
      TextView cancellationText = ViewBindings.findChildViewById(rootView, id);
      if (cancellationText == null) {
        break missingId;
      }

      id = R.id.email_item;
      LinearLayout emailItem = ViewBindings.findChildViewById(rootView, id);
      if (emailItem == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.honor_layout;
      LinearLayout honorLayout = ViewBindings.findChildViewById(rootView, id);
      if (honorLayout == null) {
        break missingId;
      }

      id = R.id.honorStatus;
      TextView honorStatus = ViewBindings.findChildViewById(rootView, id);
      if (honorStatus == null) {
        break missingId;
      }

      id = R.id.huawei_layout;
      LinearLayout huaweiLayout = ViewBindings.findChildViewById(rootView, id);
      if (huaweiLayout == null) {
        break missingId;
      }

      id = R.id.huaweiStatus;
      TextView huaweiStatus = ViewBindings.findChildViewById(rootView, id);
      if (huaweiStatus == null) {
        break missingId;
      }

      id = R.id.mobile_item;
      LinearLayout mobileItem = ViewBindings.findChildViewById(rootView, id);
      if (mobileItem == null) {
        break missingId;
      }

      // mobileText is bound from the id mobileText while its row container uses mobile_item. Both
      // id styles are mixed across this layout, so each lookup must use its exact id.
      id = R.id.mobileText;
      TextView mobileText = ViewBindings.findChildViewById(rootView, id);
      if (mobileText == null) {
        break missingId;
      }

      id = R.id.password_item;
      LinearLayout passwordItem = ViewBindings.findChildViewById(rootView, id);
      if (passwordItem == null) {
        break missingId;
      }

      id = R.id.passwordText;
      TextView passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.qq_item;
      LinearLayout qqItem = ViewBindings.findChildViewById(rootView, id);
      if (qqItem == null) {
        break missingId;
      }

      id = R.id.qqLayout;
      LinearLayout qqLayout = ViewBindings.findChildViewById(rootView, id);
      if (qqLayout == null) {
        break missingId;
      }

      id = R.id.qqStatus;
      TextView qqStatus = ViewBindings.findChildViewById(rootView, id);
      if (qqStatus == null) {
        break missingId;
      }

      id = R.id.thirdPartLayout;
      LinearLayout thirdPartLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // Fetched as a plain View and passed to UserInfoTitleBarBinding.bind. An exception from
      // there leaves the remaining rows unchecked.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      UserInfoTitleBarBinding binding_titleBar = UserInfoTitleBarBinding.bind(titleBar);

      id = R.id.wechat_item;
      LinearLayout wechatItem = ViewBindings.findChildViewById(rootView, id);
      if (wechatItem == null) {
        break missingId;
      }

      id = R.id.wechatLayout;
      LinearLayout wechatLayout = ViewBindings.findChildViewById(rootView, id);
      if (wechatLayout == null) {
        break missingId;
      }

      id = R.id.wechatStatus;
      TextView wechatStatus = ViewBindings.findChildViewById(rootView, id);
      if (wechatStatus == null) {
        break missingId;
      }

      id = R.id.weibo_item;
      LinearLayout weiboItem = ViewBindings.findChildViewById(rootView, id);
      if (weiboItem == null) {
        break missingId;
      }

      id = R.id.weiboLayout;
      LinearLayout weiboLayout = ViewBindings.findChildViewById(rootView, id);
      if (weiboLayout == null) {
        break missingId;
      }

      id = R.id.weiboStatus;
      TextView weiboStatus = ViewBindings.findChildViewById(rootView, id);
      if (weiboStatus == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown.
      return new UserInfoBinding((LinearLayout) rootView, cancellationText, emailItem, emailLayout, emailText, honorLayout, honorStatus, huaweiLayout, huaweiStatus, mobileItem, mobileText, passwordItem, passwordText, qqItem, qqLayout, qqStatus, thirdPartLayout, binding_titleBar, wechatItem, wechatLayout, wechatStatus, weiboItem, weiboLayout, weiboStatus);
    }
    // getResourceName turns the failing id into its full resource name for the message. It throws
    // Resources.NotFoundException for an id with no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
