/*
 * Connects MainV4Fragment to its inflated layout: the constructor finds each bound view by id,
 * stores it in the fragment's field, and gives the two header buttons debounced click listeners
 * that call the fragment's onClick. unbind reverses this, clearing the fields and listeners so the
 * fragment no longer holds the views. The fields and ids here must match the fragment's @BindView
 * and @OnClick annotations.
 */
package cn.telleto.android.digitize.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.FlexibleBar;
import cn.telleto.android.digitize.view.FontTextView;

public class MainV4Fragment_ViewBinding implements Unbinder {
    private MainV4Fragment target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View homeLeftView;
    private View homeRightView;

    @UiThread
    public MainV4Fragment_ViewBinding(final MainV4Fragment target, View source) {
        this.target = target;

        View view;
        target.mainRootView = Utils.findRequiredView(source, R.id.mainRootView, "field 'mainRootView'");
        target.topViewId = Utils.findRequiredView(source, R.id.topViewId, "field 'topViewId'");
        target.publishLogoImageView = Utils.findRequiredViewAsType(source, R.id.publish_logo, "field 'publishLogoImageView'", ImageView.class);
        target.publishNameImageView = Utils.findRequiredViewAsType(source, R.id.publish_name, "field 'publishNameImageView'", ImageView.class);
        target.flexibleBar = Utils.findRequiredViewAsType(source, R.id.flexibleBar, "field 'flexibleBar'", FlexibleBar.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.homeLeftFontView = Utils.findRequiredViewAsType(source, R.id.homeLeftFontView, "field 'homeLeftFontView'", FontTextView.class);
        target.leftPointImageView = Utils.findRequiredViewAsType(source, R.id.leftPointImageView, "field 'leftPointImageView'", ImageView.class);
        target.homeRightTextView = Utils.findRequiredViewAsType(source, R.id.homeRightTextView, "field 'homeRightTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.homeLeftView, "method 'onClick'");
        homeLeftView = view;
        // The debouncing listener drops taps that arrive in quick succession before passing one to
        // the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.homeRightView, "method 'onClick'");
        homeRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainV4Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mainRootView = null;
        target.topViewId = null;
        target.publishLogoImageView = null;
        target.publishNameImageView = null;
        target.flexibleBar = null;
        target.gridView = null;
        target.homeLeftFontView = null;
        target.leftPointImageView = null;
        target.homeRightTextView = null;

        homeLeftView.setOnClickListener(null);
        homeLeftView = null;
        homeRightView.setOnClickListener(null);
        homeRightView = null;
    }
}
