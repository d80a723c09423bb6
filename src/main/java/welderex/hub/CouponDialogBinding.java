/*
 * Binds the coupon_dialog layout, whose root is a ConstraintLayout, to 32 typed child views: 24
 * TextViews, 5 LinearLayouts, a nested ConstraintLayout, an ImageView and a TextSwitcher. The
 * inflate overloads create the tree and hand it to bind. bind looks up each child by id in the
 * order the fields are declared and builds the binding only when all are found. The first missing
 * id stops the lookups and is reported in a NullPointerException, so a returned binding has no
 * null field. The fields are final, so a binding stays tied to the views it was built from.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class CouponDialogBinding implements ViewBinding {
  /**
   * getRoot returns this view, and bind casts the passed view to ConstraintLayout, so a root of
   * any other class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and the other TextView fields accept a TextView or any subclass under their ids,
   * such as a Button, and nothing else.
   */
  @NonNull
  public final TextView actionCouponInflatedFeedback;

  @NonNull
  public final TextView actionCouponInflatedShare;

  @NonNull
  public final TextView btnCouponInflated;

  @NonNull
  public final TextView btnToBuy;

  @NonNull
  public final TextView btnToBuyCountdownEnd;

  @NonNull
  public final TextView btnToCancelCountdownEnd;

  @NonNull
  public final TextView btnToSwell;

  /**
   * The container fields are found like any other view, and their descendants are found too,
   * because each lookup searches the whole subtree below the root.
   */
  @NonNull
  public final LinearLayout contentCouponInfo;

  /**
   * A ConstraintLayout nested below the root; the lookup never matches rootView itself, so this id
   * must belong to a descendant.
   */
  @NonNull
  public final ConstraintLayout contentDialogBody;

  @NonNull
  public final LinearLayout contentDialogBodyCountdownEnd;

  @NonNull
  public final LinearLayout contentToCouponInflated;

  /**
   * The only ImageView field; an ImageButton under this id would also pass, being an ImageView
   * subclass.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llCouponInflatedFeedback;

  @NonNull
  public final LinearLayout llCouponInflatedShare;

  /**
   * A TextSwitcher shows one of at most two child views: setText on it animates to the other
   * child, while setCurrentText replaces the shown text without animation.
   */
  @NonNull
  public final TextSwitcher tsAppCouponPrice;

  @NonNull
  public final TextView tvAppCouponPriceChange;

  @NonNull
  public final TextView tvAppCouponPriceCountdownEnd;

  @NonNull
  public final TextView tvAppCouponPriceDetail;

  @NonNull
  public final TextView tvAppCouponPriceDetailCountdownEnd;

  @NonNull
  public final TextView tvAppCouponPriceMax;

  @NonNull
  public final TextView tvAppCouponPriceMaxCountdownEnd;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvCountdownEndTitle;

  @NonNull
  public final TextView tvCountdownHour;

  @NonNull
  public final TextView tvCountdownMinute;

  @NonNull
  public final TextView tvCountdownSecond;

  @NonNull
  public final TextView tvCouponInflatedFeedback;

  @NonNull
  public final TextView tvCouponInflatedShare;

  @NonNull
  public final TextView tvCouponInflatedTip;

  @NonNull
  public final TextView tvCouponName;

  @NonNull
  public final TextView tvCouponNameCountdownEnd;

  @NonNull
  public final TextView tvTopTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null; the parameter order is the field order.
   */
  private CouponDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionCouponInflatedFeedback, @NonNull TextView actionCouponInflatedShare, @NonNull TextView btnCouponInflated, @NonNull TextView btnToBuy, @NonNull TextView btnToBuyCountdownEnd, @NonNull TextView btnToCancelCountdownEnd, @NonNull TextView btnToSwell, @NonNull LinearLayout contentCouponInfo, @NonNull ConstraintLayout contentDialogBody, @NonNull LinearLayout contentDialogBodyCountdownEnd, @NonNull LinearLayout contentToCouponInflated, @NonNull ImageView ivClose, @NonNull LinearLayout llCouponInflatedFeedback, @NonNull LinearLayout llCouponInflatedShare, @NonNull TextSwitcher tsAppCouponPrice, @NonNull TextView tvAppCouponPriceChange, @NonNull TextView tvAppCouponPriceCountdownEnd, @NonNull TextView tvAppCouponPriceDetail, @NonNull TextView tvAppCouponPriceDetailCountdownEnd, @NonNull TextView tvAppCouponPriceMax, @NonNull TextView tvAppCouponPriceMaxCountdownEnd, @NonNull TextView tvCountdown, @NonNull TextView tvCountdownEndTitle, @NonNull TextView tvCountdownHour, @NonNull TextView tvCountdownMinute, @NonNull TextView tvCountdownSecond, @NonNull TextView tvCouponInflatedFeedback, @NonNull TextView tvCouponInflatedShare, @NonNull TextView tvCouponInflatedTip, @NonNull TextView tvCouponName, @NonNull TextView tvCouponNameCountdownEnd, @NonNull TextView tvTopTitle) {
    this.rootView = rootView;
    this.actionCouponInflatedFeedback = actionCouponInflatedFeedback;
    this.actionCouponInflatedShare = actionCouponInflatedShare;
    this.btnCouponInflated = btnCouponInflated;
    this.btnToBuy = btnToBuy;
    this.btnToBuyCountdownEnd = btnToBuyCountdownEnd;
    this.btnToCancelCountdownEnd = btnToCancelCountdownEnd;
    this.btnToSwell = btnToSwell;
    this.contentCouponInfo = contentCouponInfo;
    this.contentDialogBody = contentDialogBody;
    this.contentDialogBodyCountdownEnd = contentDialogBodyCountdownEnd;
    this.contentToCouponInflated = contentToCouponInflated;
    this.ivClose = ivClose;
    this.llCouponInflatedFeedback = llCouponInflatedFeedback;
    this.llCouponInflatedShare = llCouponInflatedShare;
    this.tsAppCouponPrice = tsAppCouponPrice;
    this.tvAppCouponPriceChange = tvAppCouponPriceChange;
    this.tvAppCouponPriceCountdownEnd = tvAppCouponPriceCountdownEnd;
    this.tvAppCouponPriceDetail = tvAppCouponPriceDetail;
    this.tvAppCouponPriceDetailCountdownEnd = tvAppCouponPriceDetailCountdownEnd;
    this.tvAppCouponPriceMax = tvAppCouponPriceMax;
    this.tvAppCouponPriceMaxCountdownEnd = tvAppCouponPriceMaxCountdownEnd;
    this.tvCountdown = tvCountdown;
    this.tvCountdownEndTitle = tvCountdownEndTitle;
    this.tvCountdownHour = tvCountdownHour;
    this.tvCountdownMinute = tvCountdownMinute;
    this.tvCountdownSecond = tvCountdownSecond;
    this.tvCouponInflatedFeedback = tvCouponInflatedFeedback;
    this.tvCouponInflatedShare = tvCouponInflatedShare;
    this.tvCouponInflatedTip = tvCouponInflatedTip;
    this.tvCouponName = tvCouponName;
    this.tvCouponNameCountdownEnd = tvCouponNameCountdownEnd;
    this.tvTopTitle = tvTopTitle;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, so callers get the concrete root
   * type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams until it is added to a parent
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root even when a parent is passed, and
    // that parent still decides the root's LayoutParams.
    View root = inflater.inflate(R.layout.coupon_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    // bind runs after the view has been added, so if bind throws, the root remains attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static CouponDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, past the return, to the throw, and id
    // still holds the id that was missing.
    missingId: {
      // Lookups follow field order, so when several views are missing only the first in this order
      // is reported.
      id = R.id.actionCouponInflatedFeedback;
      // The generic lookup is cast on assignment, so a view under this id of the wrong class
      // throws ClassCastException instead of being skipped.
      TextView actionCouponInflatedFeedback = ViewBindings.findChildViewById(rootView, id);
      if (actionCouponInflatedFeedback == null) {
        break missingId;
      }

      id = R.id.actionCouponInflatedShare;
      TextView actionCouponInflatedShare = ViewBindings.findChildViewById(rootView, id);
      if (actionCouponInflatedShare == null) {
        break missingId;
      }

      id = R.id.btnCouponInflated;
      TextView btnCouponInflated = ViewBindings.findChildViewById(rootView, id);
      if (btnCouponInflated == null) {
        break missingId;
      }

      id = R.id.btnToBuy;
      TextView btnToBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnToBuy == null) {
        break missingId;
      }

      id = R.id.btnToBuyCountdownEnd;
      TextView btnToBuyCountdownEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnToBuyCountdownEnd == null) {
        break missingId;
      }

      id = R.id.btnToCancelCountdownEnd;
      TextView btnToCancelCountdownEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnToCancelCountdownEnd == null) {
        break missingId;
      }

      id = R.id.btnToSwell;
      TextView btnToSwell = ViewBindings.findChildViewById(rootView, id);
      if (btnToSwell == null) {
        break missingId;
      }

      id = R.id.contentCouponInfo;
      LinearLayout contentCouponInfo = ViewBindings.findChildViewById(rootView, id);
      if (contentCouponInfo == null) {
        break missingId;
      }

      id = R.id.contentDialogBody;
      // The nested ConstraintLayout is searched from the root like every other field, so its own
      // children need no separate lookup base.
      ConstraintLayout contentDialogBody = ViewBindings.findChildViewById(rootView, id);
      if (contentDialogBody == null) {
        break missingId;
      }

      id = R.id.contentDialogBodyCountdownEnd;
      LinearLayout contentDialogBodyCountdownEnd = ViewBindings.findChildViewById(rootView, id);
      if (contentDialogBodyCountdownEnd == null) {
        break missingId;
      }

      id = R.id.contentToCouponInflated;
      LinearLayout contentToCouponInflated = ViewBindings.findChildViewById(rootView, id);
      if (contentToCouponInflated == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llCouponInflatedFeedback;
      LinearLayout llCouponInflatedFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llCouponInflatedFeedback == null) {
        break missingId;
      }

      id = R.id.llCouponInflatedShare;
      LinearLayout llCouponInflatedShare = ViewBindings.findChildViewById(rootView, id);
      if (llCouponInflatedShare == null) {
        break missingId;
      }

      id = R.id.tsAppCouponPrice;
      // Like the other lookups, a plain TextView under this id would fail the cast, because the
      // field requires a TextSwitcher.
      TextSwitcher tsAppCouponPrice = ViewBindings.findChildViewById(rootView, id);
      if (tsAppCouponPrice == null) {
        break missingId;
      }

      id = R.id.tvAppCouponPriceChange;
      TextView tvAppCouponPriceChange = ViewBindings.findChildViewById(rootView, id);
      if (tvAppCouponPriceChange == null) {
        break missingId;
      }

      id = R.id.tvAppCouponPriceCountdownEnd;
      TextView tvAppCouponPriceCountdownEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvAppCouponPriceCountdownEnd == null) {
        break missingId;
      }

      id = R.id.tvAppCouponPriceDetail;
      TextView tvAppCouponPriceDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAppCouponPriceDetail == null) {
        break missingId;
      }

      id = R.id.tvAppCouponPriceDetailCountdownEnd;
      TextView tvAppCouponPriceDetailCountdownEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvAppCouponPriceDetailCountdownEnd == null) {
        break missingId;
      }

      id = R.id.tvAppCouponPriceMax;
      TextView tvAppCouponPriceMax = ViewBindings.findChildViewById(rootView, id);
      if (tvAppCouponPriceMax == null) {
        break missingId;
      }

      id = R.id.tvAppCouponPriceMaxCountdownEnd;
      TextView tvAppCouponPriceMaxCountdownEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvAppCouponPriceMaxCountdownEnd == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvCountdownEndTitle;
      TextView tvCountdownEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownEndTitle == null) {
        break missingId;
      }

      id = R.id.tvCountdownHour;
      TextView tvCountdownHour = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownHour == null) {
        break missingId;
      }

      id = R.id.tvCountdownMinute;
      TextView tvCountdownMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownMinute == null) {
        break missingId;
      }

      id = R.id.tvCountdownSecond;
      TextView tvCountdownSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownSecond == null) {
        break missingId;
      }

      id = R.id.tvCouponInflatedFeedback;
      TextView tvCouponInflatedFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponInflatedFeedback == null) {
        break missingId;
      }

      id = R.id.tvCouponInflatedShare;
      TextView tvCouponInflatedShare = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponInflatedShare == null) {
        break missingId;
      }

      id = R.id.tvCouponInflatedTip;
      TextView tvCouponInflatedTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponInflatedTip == null) {
        break missingId;
      }

      id = R.id.tvCouponName;
      TextView tvCouponName = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponName == null) {
        break missingId;
      }

      id = R.id.tvCouponNameCountdownEnd;
      TextView tvCouponNameCountdownEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponNameCountdownEnd == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // Every local here has passed its null check, and the arguments follow the constructor's
      // parameter order.
      return new CouponDialogBinding((ConstraintLayout) rootView, actionCouponInflatedFeedback, actionCouponInflatedShare, btnCouponInflated, btnToBuy, btnToBuyCountdownEnd, btnToCancelCountdownEnd, btnToSwell, contentCouponInfo, contentDialogBody, contentDialogBodyCountdownEnd, contentToCouponInflated, ivClose, llCouponInflatedFeedback, llCouponInflatedShare, tsAppCouponPrice, tvAppCouponPriceChange, tvAppCouponPriceCountdownEnd, tvAppCouponPriceDetail, tvAppCouponPriceDetailCountdownEnd, tvAppCouponPriceMax, tvAppCouponPriceMaxCountdownEnd, tvCountdown, tvCountdownEndTitle, tvCountdownHour, tvCountdownMinute, tvCountdownSecond, tvCouponInflatedFeedback, tvCouponInflatedShare, tvCouponInflatedTip, tvCouponName, tvCouponNameCountdownEnd, tvTopTitle);
    }
    // getResourceName gives the full "package:id/name" form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so callers of bind and inflate have no exception to
    // declare.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
