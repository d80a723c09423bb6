/*
 * Binds the ViewPager and CirclePageIndicator fields of a UserGuidanceNewActivity from its view
 * tree, using the window's decor view when no source view is given. unbind nulls both fields and
 * may succeed only once.
 */
package cn.telleto.android.digitize.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.viewpagerindicator.CirclePageIndicator;

public class UserGuidanceNewActivity_ViewBinding implements Unbinder {
  private UserGuidanceNewActivity target;

  @UiThread
  public UserGuidanceNewActivity_ViewBinding(UserGuidanceNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGuidanceNewActivity_ViewBinding(UserGuidanceNewActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuidanceNewActivity target = this.target;
    // Target is cleared right after this check, so calling unbind a second time always throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.indicator = null;
  }
}
