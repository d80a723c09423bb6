/*
 * Declares the binding for one chip item built from layout_user_info_chip_item: the chipRoleItem
 * text view plus nullable Checked and Text variables. The static inflate and bind methods create
 * or attach the binding, passing DataBindingUtil.getDefaultComponent() when no component is given.
 * The concrete subclass implements the setters.
 */
package cn.telleto.android.digitize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public abstract class LayoutUserInfoChipItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView chipRoleItem;
    /**
     * Boxed so that it can be null; the concrete binding treats null the same as false.
     */
    @Bindable
    protected Boolean mChecked;
    /**
     * Null until setText runs; it is handed to chipRoleItem unchanged.
     */
    @Bindable
    protected String mText;

    protected LayoutUserInfoChipItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView chipRoleItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipRoleItem = chipRoleItem;
    }

    /**
     * With attachToRoot false, root only lends layout parameters, and the returned root is not yet
     * added to it.
     */
    @NonNull
    public static LayoutUserInfoChipItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutUserInfoChipItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutUserInfoChipItemBinding>inflateInternal(inflater, R.layout.layout_user_info_chip_item, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutUserInfoChipItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutUserInfoChipItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutUserInfoChipItemBinding>inflateInternal(inflater, R.layout.layout_user_info_chip_item, null, false, component);
    }

    /**
     * The view must come from layout_user_info_chip_item, since the result is cast to this class.
     */
    public static LayoutUserInfoChipItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutUserInfoChipItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutUserInfoChipItemBinding)bind(component, view, R.layout.layout_user_info_chip_item);
    }

    /**
     * Returns the stored value as it was set, including null.
     */
    @Nullable
    public Boolean getChecked() {
        return mChecked;
    }

    /**
     * Nothing changes on screen until the binding pass scheduled by the setter runs.
     */
    public abstract void setChecked(@Nullable Boolean checked);

    @Nullable
    public String getText() {
        return mText;
    }

    public abstract void setText(@Nullable String text);
}
