/*
 * Links SubV5Fragment's gridView and mainRootView fields to the views with those ids under the
 * given root, where a missing view or a grid of the wrong type fails at once; unbind sets both
 * back to null.
 */
package cn.telleto.android.digitize.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class SubV5Fragment_ViewBinding implements Unbinder {
  private SubV5Fragment target;

  @UiThread public SubV5Fragment_ViewBinding(SubV5Fragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.mainRootView = Utils.findRequiredView(source, R.id.mainRootView, "field 'mainRootView'");
  }

  @Override @CallSuper public void unbind() {
    SubV5Fragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.mainRootView = null;
  }
}
