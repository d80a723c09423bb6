/*
 * Declares the views and bindable variables of the layout activity_user_info_collect, plus static
 * ways to get a binding for it. inflate builds a new view tree from that layout, while bind
 * attaches to a tree that was already inflated. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass implements the four setters, each
 * of which stores a value and schedules the views that depend on it for rebinding.
 */
package cn.telleto.android.digitize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.google.android.material.button.MaterialButton;

import welderex.hub.UserInfoViewModel;

public abstract class ActivityUserInfoCollectBinding extends ViewDataBinding {
    /**
     * ivInfoClose, textView and svUserRoleRoot are found by id only and receive no values from the
     * binding; the other three view fields are written during executeBindings.
     */
    @NonNull
    public final ImageView ivInfoClose;
    @NonNull
    public final MaterialButton materialButton;
    @NonNull
    public final RecyclerView rvUserRoleThird;
    @NonNull
    public final NestedScrollView svUserRoleRoot;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView tvUserRoleSubhint;
    /**
     * Each adapter stays null until its setter runs, and it reaches its RecyclerView only in a
     * later binding pass.
     */
    @Bindable
    protected RecyclerView.Adapter mChildAdapter;
    @Bindable
    protected RecyclerView.Adapter mGradeAdapter;
    @Bindable
    protected RecyclerView.Adapter mRoleAdapter;
    /**
     * While mVm is null, the lists receive null items and the button is disabled.
     */
    @Bindable
    protected UserInfoViewModel mVm;

    protected ActivityUserInfoCollectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivInfoClose, MaterialButton materialButton, RecyclerView rvUserRoleThird,
            NestedScrollView svUserRoleRoot, TextView textView, TextView tvUserRoleSubhint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivInfoClose = ivInfoClose;
        this.materialButton = materialButton;
        this.rvUserRoleThird = rvUserRoleThird;
        this.svUserRoleRoot = svUserRoleRoot;
        this.textView = textView;
        this.tvUserRoleSubhint = tvUserRoleSubhint;
    }

    /**
     * With attachToRoot false, root only lends layout parameters, and the caller must add
     * getRoot() to a parent.
     */
    @NonNull
    public static ActivityUserInfoCollectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityUserInfoCollectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityUserInfoCollectBinding>inflateInternal(inflater, R.layout.activity_user_info_collect, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityUserInfoCollectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityUserInfoCollectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityUserInfoCollectBinding>inflateInternal(inflater, R.layout.activity_user_info_collect, null, false, component);
    }

    /**
     * The view must come from activity_user_info_collect, since the result is cast to this class.
     */
    public static ActivityUserInfoCollectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityUserInfoCollectBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityUserInfoCollectBinding)bind(component, view, R.layout.activity_user_info_collect);
    }

    /**
     * Returns the stored field, not the adapter the RecyclerView currently holds.
     */
    @Nullable
    public RecyclerView.Adapter getChildAdapter() {
        return mChildAdapter;
    }

    public abstract void setChildAdapter(@Nullable RecyclerView.Adapter childAdapter);

    @Nullable
    public RecyclerView.Adapter getGradeAdapter() {
        return mGradeAdapter;
    }

    public abstract void setGradeAdapter(@Nullable RecyclerView.Adapter gradeAdapter);

    @Nullable
    public RecyclerView.Adapter getRoleAdapter() {
        return mRoleAdapter;
    }

    public abstract void setRoleAdapter(@Nullable RecyclerView.Adapter roleAdapter);

    @Nullable
    public UserInfoViewModel getVm() {
        return mVm;
    }

    /**
     * A new view model moves all three LiveData registrations to its own fields, and null drops
     * them.
     */
    public abstract void setVm(@Nullable UserInfoViewModel vm);
}
