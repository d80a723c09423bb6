/*
 * Typed access to the dialog_school_finder layout's search field, school list and two buttons.
 * inflate builds the layout, and bind resolves each child by id in a fixed order: btn_clear,
 * btn_close, schoolList, searchEdit. The two buttons are looked up as plain View, so a view of any
 * type with those ids binds. The first missing view aborts with a NullPointerException naming its
 * id, and the root must be a LinearLayout.
 */
package welderex.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class DialogSchoolFinderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the view with id btn_clear.
   */
  @NonNull
  public final View clearButton;

  /**
   * Bound to the view with id btn_close.
   */
  @NonNull
  public final View closeButton;

  @NonNull
  public final RecyclerView schoolList;

  @NonNull
  public final EditText searchEdit;

  private DialogSchoolFinderBinding(@NonNull LinearLayout rootView, @NonNull View clearButton, @NonNull View closeButton, @NonNull RecyclerView schoolList, @NonNull EditText searchEdit) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.schoolList = schoolList;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSchoolFinderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSchoolFinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_school_finder, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSchoolFinderBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the error message can name the missing view.
    int id;
    missingId: {
      id = R.id.btn_clear;
      View clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.btn_close;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.schoolList;
      RecyclerView schoolList = ViewBindings.findChildViewById(rootView, id);
      if (schoolList == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws a ClassCastException.
      return new DialogSchoolFinderBinding((LinearLayout) rootView, clearButton, closeButton, schoolList, searchEdit);
    }
    // If only searchEdit is missing, the message ends with id/searchEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
