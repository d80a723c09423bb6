/*
 * View binding for the input_panel layout: a LinearLayout root holding a FrameLayout content area,
 * a LinearLayout wildcard area and seven ImageViews. inflate creates the tree without attaching
 * it, adds it to the parent when asked, and hands it to bind. bind looks up every child by id and
 * throws when any of them is absent, so a binding it returns always holds all nine views.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class InputPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentInputPanel;

  @NonNull
  public final LinearLayout contentWildcard;

  @NonNull
  public final ImageView ivInputAsr;

  @NonNull
  public final ImageView ivInputHelp;

  @NonNull
  public final ImageView ivInputHwr;

  @NonNull
  public final ImageView ivInputKeyboard;

  @NonNull
  public final ImageView ivInputMark;

  @NonNull
  public final ImageView ivInputOcr;

  @NonNull
  public final ImageView ivInputStar;

  private InputPanelBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentInputPanel, @NonNull LinearLayout contentWildcard, @NonNull ImageView ivInputAsr, @NonNull ImageView ivInputHelp, @NonNull ImageView ivInputHwr, @NonNull ImageView ivInputKeyboard, @NonNull ImageView ivInputMark, @NonNull ImageView ivInputOcr, @NonNull ImageView ivInputStar) {
    this.rootView = rootView;
    this.contentInputPanel = contentInputPanel;
    this.contentWildcard = contentWildcard;
    this.ivInputAsr = ivInputAsr;
    this.ivInputHelp = ivInputHelp;
    this.ivInputHwr = ivInputHwr;
    this.ivInputKeyboard = ivInputKeyboard;
    this.ivInputMark = ivInputMark;
    this.ivInputOcr = ivInputOcr;
    this.ivInputStar = ivInputStar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes of the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the layout's own top view; it is added
    // separately, and attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.input_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputPanelBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path; id keeps the last
    // id tried, so the message names the view that was not found.
    missingId: {
      id = R.id.contentInputPanel;
      // The generic result takes the type of the variable it is assigned to, so a view of another
      // class fails here with ClassCastException.
      FrameLayout contentInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentInputPanel == null) {
        break missingId;
      }

      id = R.id.contentWildcard;
      LinearLayout contentWildcard = ViewBindings.findChildViewById(rootView, id);
      if (contentWildcard == null) {
        break missingId;
      }

      id = R.id.ivInputAsr;
      ImageView ivInputAsr = ViewBindings.findChildViewById(rootView, id);
      if (ivInputAsr == null) {
        break missingId;
      }

      id = R.id.ivInputHelp;
      ImageView ivInputHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivInputHelp == null) {
        break missingId;
      }

      id = R.id.ivInputHwr;
      ImageView ivInputHwr = ViewBindings.findChildViewById(rootView, id);
      if (ivInputHwr == null) {
        break missingId;
      }

      id = R.id.ivInputKeyboard;
      ImageView ivInputKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivInputKeyboard == null) {
        break missingId;
      }

      id = R.id.ivInputMark;
      ImageView ivInputMark = ViewBindings.findChildViewById(rootView, id);
      if (ivInputMark == null) {
        break missingId;
      }

      id = R.id.ivInputOcr;
      ImageView ivInputOcr = ViewBindings.findChildViewById(rootView, id);
      if (ivInputOcr == null) {
        break missingId;
      }

      id = R.id.ivInputStar;
      ImageView ivInputStar = ViewBindings.findChildViewById(rootView, id);
      if (ivInputStar == null) {
        break missingId;
      }

      // The root cast expects the layout's top view to be a LinearLayout; any other class throws
      // ClassCastException.
      return new InputPanelBinding((LinearLayout) rootView, contentInputPanel, contentWildcard, ivInputAsr, ivInputHelp, ivInputHwr, ivInputKeyboard, ivInputMark, ivInputOcr, ivInputStar);
    }
    // getResourceName gives the package, type and entry name of the id, so the message identifies
    // the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
