/*
 * Copies the views of MainDesignFragment's layout into its @BindView fields when ButterKnife.bind
 * is called, and nulls those fields again on unbind.
 */
package cn.telleto.android.digitize.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Keeps the target only until unbind, so one instance serves exactly one bind-and-unbind cycle.
 */
public class MainDesignFragment_ViewBinding implements Unbinder {
  private MainDesignFragment target;

  @UiThread
  public MainDesignFragment_ViewBinding(MainDesignFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so a layout mismatch fails at bind time.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolBarLayout'", CollapsingToolbarLayout.class);
    target.mainRecyclerview = Utils.findRequiredViewAsType(source, R.id.main_recyclerview, "field 'mainRecyclerview'", RecyclerView.class);
    target.mainFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mainFab'", FloatingActionButton.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.toolbarBg = Utils.findRequiredViewAsType(source, R.id.toolbar_bg_image, "field 'toolbarBg'", ImageView.class);
    target.mainCopyright = Utils.findRequiredViewAsType(source, R.id.main_copyright, "field 'mainCopyright'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDesignFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old views.
    target.toolBar = null;
    target.toolBarLayout = null;
    target.mainRecyclerview = null;
    target.mainFab = null;
    target.appBar = null;
    target.toolbarBg = null;
    target.mainCopyright = null;
  }
}
