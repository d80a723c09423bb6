/*
 * Turns the chip item's Checked flag and Text into the text, text color, card background and card
 * stroke of its views. Each setter ORs one bit into mDirtyFlags and requests a rebind.
 * executeBindings takes and clears the mask, resolves colors only when the flag or a full rebind
 * is pending, and sets text only when the text or a full rebind is pending. No observable fields
 * are watched, so only the setters and invalidateAll start a pass.
 */
package cn.telleto.android.digitize.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.google.android.material.card.MaterialCardView;

public class LayoutUserInfoChipItemBindingImpl extends LayoutUserInfoChipItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no ids mapped, mapBindings finds all three views through binding tags: slot 0 is
        // the root FrameLayout, slot 1 the card and slot 2 the text view.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final MaterialCardView mboundView1;

    public LayoutUserInfoChipItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutUserInfoChipItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 observable field slots, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            );
        // Clears the tags used for mapping once the views are held.
        this.chipRoleItem.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (MaterialCardView) bindings[1];
        this.mboundView1.setTag(null);
        // invalidateAll queues the first pass, so colors and text are applied even if no setter is
        // ever called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 checked, 0x2 text, 0x4 full rebind; 0x4 is in both masks that
                // executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids match those passed to notifyPropertyChanged; an unknown id returns false.
        if (1 == variableId) {
            setChecked((Boolean) variable);
        }
        else if (5 == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            // 0x1 reaches only the 0x5 mask, so the text is not set again when only the flag
            // changes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            // 0x2 reaches only the 0x6 mask, so colors are not resolved again for a text change.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the mask is cleared while the lock is held, a setter called during this pass
            // sets its bit again and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean checked = mChecked;
        String text = mText;
        int checkedJavaLangObjectNullViewDataBindingSafeUnboxCheckedChipRoleItemAndroidColorRole_text_checkChipRoleItemAndroidColorFont_color_main = 0;
        int checkedJavaLangObjectNullViewDataBindingSafeUnboxCheckedMboundView1AndroidColorRole_stroke_checkMboundView1AndroidColorRole_stroke_normal = 0;
        int checkedJavaLangObjectNullViewDataBindingSafeUnboxCheckedMboundView1AndroidColorRole_bg_checkMboundView1AndroidColorBase_white = 0;
        boolean checkedJavaLangObjectNullViewDataBindingSafeUnboxChecked = false;

        // Example: setChecked(null) leaves 0x1, which passes the 0x5 mask; the flag reads false,
        // and the three unchecked colors are resolved against each view's context.
        if ((dirtyFlags & 0x5L) != 0) {

                // read checked == null ? false : ViewDataBinding.safeUnbox(checked)
                checkedJavaLangObjectNullViewDataBindingSafeUnboxChecked = (checked == null) ? false : ViewDataBinding.safeUnbox(checked);
            if((dirtyFlags & 0x5L) != 0) {
                if(checkedJavaLangObjectNullViewDataBindingSafeUnboxChecked) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

            // text color: role_text_check when checked, font_color_main otherwise
            checkedJavaLangObjectNullViewDataBindingSafeUnboxCheckedChipRoleItemAndroidColorRole_text_checkChipRoleItemAndroidColorFont_color_main = ((checkedJavaLangObjectNullViewDataBindingSafeUnboxChecked) ? (getColorFromResource(chipRoleItem, R.color.role_text_check)) : (getColorFromResource(chipRoleItem, R.color.font_color_main)));
            // stroke color: role_stroke_check when checked, role_stroke_normal otherwise
            checkedJavaLangObjectNullViewDataBindingSafeUnboxCheckedMboundView1AndroidColorRole_stroke_checkMboundView1AndroidColorRole_stroke_normal = ((checkedJavaLangObjectNullViewDataBindingSafeUnboxChecked) ? (getColorFromResource(mboundView1, R.color.role_stroke_check)) : (getColorFromResource(mboundView1, R.color.role_stroke_normal)));
            // background color: role_bg_check when checked, base_white otherwise
            checkedJavaLangObjectNullViewDataBindingSafeUnboxCheckedMboundView1AndroidColorRole_bg_checkMboundView1AndroidColorBase_white = ((checkedJavaLangObjectNullViewDataBindingSafeUnboxChecked) ? (getColorFromResource(mboundView1, R.color.role_bg_check)) : (getColorFromResource(mboundView1, R.color.base_white)));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // TextViewBindingAdapter.setText skips the call when the view already shows the same
            // text, and it treats null as empty text.
            TextViewBindingAdapter.setText(this.chipRoleItem, text);
        }
        // This is the same mask as the color block above, so colors are applied only in passes
        // that computed them.
        if ((dirtyFlags & 0x5L) != 0) {

            this.chipRoleItem.setTextColor(checkedJavaLangObjectNullViewDataBindingSafeUnboxCheckedChipRoleItemAndroidColorRole_text_checkChipRoleItemAndroidColorFont_color_main);
            this.mboundView1.setCardBackgroundColor(checkedJavaLangObjectNullViewDataBindingSafeUnboxCheckedMboundView1AndroidColorRole_bg_checkMboundView1AndroidColorBase_white);
            this.mboundView1.setStrokeColor(checkedJavaLangObjectNullViewDataBindingSafeUnboxCheckedMboundView1AndroidColorRole_stroke_checkMboundView1AndroidColorRole_stroke_normal);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
