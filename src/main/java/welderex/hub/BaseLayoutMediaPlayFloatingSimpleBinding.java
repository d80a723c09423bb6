/*
 * Binds the simple floating media-play layout, rooted in a FrameLayout, to typed fields for its
 * eleven children: the containers, the cover, the two titles, the progress bar, the animation view
 * and the play/pause, previous, next and stop controls. inflate builds the view tree and hands it
 * to bind. bind looks the children up in declaration order and constructs the binding only when
 * every lookup succeeds. The first missing id raises a NullPointerException naming that resource,
 * so a layout change that drops or renames any of these ids fails at bind time.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welderex.framework.ui.view.AppMediaProgressBar;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class BaseLayoutMediaPlayFloatingSimpleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout floatingLayout;

  @NonNull
  public final TextView mainTitleText;

  /**
   * This field is found under the id media_floating_next, not an id matching the field name. The
   * play/pause, previous and stop controls also use media_floating_ ids.
   */
  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView playPauseButton;

  /**
   * This is typed only as View, so the layout may use any view class under this id.
   */
  @NonNull
  public final View playingAnimView;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final AppMediaProgressBar progressBar;

  /**
   * Unlike the other three controls, which must be ImageViews, stop is typed only as View.
   */
  @NonNull
  public final View stopButton;

  @NonNull
  public final TextView titleText;

  private BaseLayoutMediaPlayFloatingSimpleBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout controlLayout, @NonNull ImageView coverImage, @NonNull LinearLayout floatingLayout, @NonNull TextView mainTitleText, @NonNull ImageView nextButton, @NonNull ImageView playPauseButton, @NonNull View playingAnimView, @NonNull ImageView previousButton, @NonNull AppMediaProgressBar progressBar, @NonNull View stopButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.controlLayout = controlLayout;
    this.coverImage = coverImage;
    this.floatingLayout = floatingLayout;
    this.mainTitleText = mainTitleText;
    this.nextButton = nextButton;
    this.playPauseButton = playPauseButton;
    this.playingAnimView = playingAnimView;
    this.previousButton = previousButton;
    this.progressBar = progressBar;
    this.stopButton = stopButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayoutMediaPlayFloatingSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutMediaPlayFloatingSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only when attachToParent is true, which
    // requires a non-null parent; bind always gets the layout root itself.
    View root = inflater.inflate(R.layout.base_layout_media_play_floating_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayoutMediaPlayFloatingSimpleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id pointing
    // at the first child that was not found.
    missingId: {
      id = R.id.controlLayout;
      LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.floatingLayout;
      LinearLayout floatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatingLayout == null) {
        break missingId;
      }

      id = R.id.mainTitleText;
      TextView mainTitleText = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleText == null) {
        break missingId;
      }

      id = R.id.media_floating_next;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.media_floating_play_pause;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.playingAnimView;
      View playingAnimView = ViewBindings.findChildViewById(rootView, id);
      if (playingAnimView == null) {
        break missingId;
      }

      id = R.id.media_floating_previous;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException on this assignment, not with the missing-view error.
      AppMediaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.media_floating_stop;
      View stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, matching the return type of
      // getRoot.
      return new BaseLayoutMediaPlayFloatingSimpleBinding((FrameLayout) rootView, controlLayout, coverImage, floatingLayout, mainTitleText, nextButton, playPauseButton, playingAnimView, previousButton, progressBar, stopButton, titleText);
    }
    // The integer id is turned back into its resource name so the exception says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
