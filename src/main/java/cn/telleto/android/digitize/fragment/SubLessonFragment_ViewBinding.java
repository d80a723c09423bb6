/*
 * Links SubLessonFragment's gridView field to the view with id gridView under the given root,
 * where a missing view or a wrong type fails at once, and sets the field back to null on unbind.
 */
package cn.telleto.android.digitize.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class SubLessonFragment_ViewBinding implements Unbinder {
  private SubLessonFragment target;

  @UiThread public SubLessonFragment_ViewBinding(SubLessonFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override @CallSuper public void unbind() {
    SubLessonFragment target = this.target;
    // Unbinding works only once: the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
