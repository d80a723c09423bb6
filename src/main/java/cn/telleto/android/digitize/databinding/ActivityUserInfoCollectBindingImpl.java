/*
 * Applies three adapters and a view model to the user info layout, using bits in mDirtyFlags so
 * that each pass touches only what changed. Setters and LiveData changes OR a bit into the mask
 * and schedule a rebind. executeBindings takes and clears the mask under the lock, reads the
 * model's child role, grade role and button LiveData and its role list, then pushes adapters,
 * items, visibility and the button's enabled state to the views. LiveData is watched through three
 * numbered slots, which onFieldChange maps back to bits.
 */
package cn.telleto.android.digitize.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.google.android.material.button.MaterialButton;

import welderex.hub.RecyclerBindings;
import welderex.hub.UserInfoViewModel;
import welderex.hub.VisibilityBindings;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserInfoCollectBindingImpl extends ActivityUserInfoCollectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no expression go to array slots 7 to 9; slots 0 to 6 are found
        // through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_info_close, 7);
        sViewsWithIds.put(R.id.textView, 8);
        sViewsWithIds.put(R.id.sv_user_role_root, 9);
    }
    /**
     * mboundView0 to mboundView3 have expressions but no id, so they are kept in private fields.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final RecyclerView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final RecyclerView mboundView3;

    public ActivityUserInfoCollectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array whose indexes match the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfoCollectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (ImageView) bindings[7]
            , (MaterialButton) bindings[6]
            , (RecyclerView) bindings[5]
            , (NestedScrollView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            );
        this.materialButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RecyclerView) bindings[3];
        this.mboundView3.setTag(null);
        this.rvUserRoleThird.setTag(null);
        this.tvUserRoleSubhint.setTag(null);
        // setRootTag lets DataBindingUtil find this binding from the root view; invalidateAll then
        // schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing because 0x80 alone already selects every step of
                // executeBindings.
                mDirtyFlags = 0x80L;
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
        // The ids match those each setter passes to notifyPropertyChanged; an unknown id returns
        // false.
        if (4 == variableId) {
            setRoleAdapter((RecyclerView.Adapter) variable);
        }
        else if (6 == variableId) {
            setVm((UserInfoViewModel) variable);
        }
        else if (3 == variableId) {
            setGradeAdapter((RecyclerView.Adapter) variable);
        }
        else if (2 == variableId) {
            setChildAdapter((RecyclerView.Adapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChildAdapter(@Nullable RecyclerView.Adapter ChildAdapter) {
        this.mChildAdapter = ChildAdapter;
        synchronized(this) {
            // 0x40 is tested only by the 0xc0 mask, so only mboundView3's adapter is set again and
            // no model data is re-read.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setGradeAdapter(@Nullable RecyclerView.Adapter GradeAdapter) {
        this.mGradeAdapter = GradeAdapter;
        synchronized(this) {
            // 0x20 is tested only by the 0xa0 mask, so only rvUserRoleThird's adapter is applied
            // again.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setRoleAdapter(@Nullable RecyclerView.Adapter RoleAdapter) {
        this.mRoleAdapter = RoleAdapter;
        synchronized(this) {
            // 0x8 is tested only by the 0x88 mask, so only mboundView1's adapter is applied again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable UserInfoViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x10 is in every view-model mask (0x91, 0x90, 0x92, 0x94), so a new model re-reads
            // and re-registers all its data but leaves the adapters alone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is child role data, 1
        // is button enable and 2 is grade role data; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmChildRoleData((MutableLiveData<List<String>>) object, fieldId);
            case 1 :
                return onChangeVmButtonEnable((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeVmGradeRoleData((MutableLiveData<List<String>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmChildRoleData(MutableLiveData<List<String>> VmChildRoleData, int fieldId) {
        // Only fieldId 0, a change of the whole value, sets the bit; returning true lets the base
        // class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmButtonEnable(MutableLiveData<Boolean> VmButtonEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmGradeRoleData(MutableLiveData<List<String>> VmGradeRoleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits: 0x1 child role data, 0x2 button enable, 0x4 grade role data, 0x8 role adapter,
        // 0x10 view model, 0x20 grade adapter, 0x40 child adapter, 0x80 full rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the mask is cleared while the lock is held, a setter that runs during this
            // pass sets its bit again and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.Adapter roleAdapter = mRoleAdapter;
        UserInfoViewModel vm = mVm;
        RecyclerView.Adapter gradeAdapter = mGradeAdapter;
        RecyclerView.Adapter childAdapter = mChildAdapter;
        List<String> vmChildRoleDataGetValue = null;
        boolean vmChildRoleDataGetValueNotNull = false;
        boolean vmChildRoleDataSizeGreaterThan0 = false;
        ArrayList<String> vmRoleList = null;
        boolean vmButtonEnableGetValue = false;
        List<String> vmGradeRoleDataGetValue = null;
        boolean vmGradeRoleDataGetValueNotNull = false;
        boolean vmGradeRoleDataSizeGreaterThan0 = false;

        // 0x97 covers every bit that needs the model read, so passes that only change adapters
        // skip this block.
        if ((dirtyFlags & 0x97L) != 0) {
            if ((dirtyFlags & 0x91L) != 0) {
                LiveData<List<String>> vmChildRoleData = null;
                if (vm != null) {
                    vmChildRoleData = vm.getChildRoleData();
                }
                // Registering before reading makes later value changes reach onFieldChange;
                // passing null drops any watch on a former model's LiveData.
                updateLiveDataRegistration(0, vmChildRoleData);

                if (vmChildRoleData != null) {
                    vmChildRoleDataGetValue = vmChildRoleData.getValue();
                }
                vmChildRoleDataGetValueNotNull = vmChildRoleDataGetValue != null;
                // Example: an empty list gives true for not-null but false for size above 0, so
                // setVisible gets true for mboundView2 and false for mboundView3.
                vmChildRoleDataSizeGreaterThan0 = (vmChildRoleDataGetValue != null ? vmChildRoleDataGetValue.size() : 0) > 0;
            }
            if ((dirtyFlags & 0x90L) != 0 && vm != null) {
                // The role list is not LiveData, so later changes to it are read only when the
                // model is set again or everything is invalidated.
                vmRoleList = vm.getRoleList();
            }
            if ((dirtyFlags & 0x92L) != 0) {
                LiveData<Boolean> vmButtonEnable = null;
                if (vm != null) {
                    vmButtonEnable = vm.getButtonEnable();
                }
                updateLiveDataRegistration(1, vmButtonEnable);

                // safeUnbox maps null to false, so the button stays disabled until the LiveData
                // holds true.
                vmButtonEnableGetValue = ViewDataBinding.safeUnbox(vmButtonEnable != null ? vmButtonEnable.getValue() : null);
            }
            if ((dirtyFlags & 0x94L) != 0) {
                LiveData<List<String>> vmGradeRoleData = null;
                if (vm != null) {
                    vmGradeRoleData = vm.getGradeRoleData();
                }
                updateLiveDataRegistration(2, vmGradeRoleData);

                if (vmGradeRoleData != null) {
                    vmGradeRoleDataGetValue = vmGradeRoleData.getValue();
                }
                vmGradeRoleDataGetValueNotNull = vmGradeRoleDataGetValue != null;
                vmGradeRoleDataSizeGreaterThan0 = (vmGradeRoleDataGetValue != null ? vmGradeRoleDataGetValue.size() : 0) > 0;
            }
        }

        if ((dirtyFlags & 0x92L) != 0) {
            this.materialButton.setEnabled(vmButtonEnableGetValue);
        }
        // Adapter steps run before item steps here, so when both are dirty the items are sent
        // after the new adapter is set.
        if ((dirtyFlags & 0x88L) != 0) {
            RecyclerBindings.setAdapter(this.mboundView1, roleAdapter);
        }
        // This step is not triggered by 0x8, so a role adapter set in a later pass is not sent the
        // role list again.
        if ((dirtyFlags & 0x90L) != 0) {
            RecyclerBindings.setItemList(this.mboundView1, vmRoleList);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            RecyclerBindings.setAdapter(this.mboundView3, childAdapter);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            VisibilityBindings.setVisible(this.mboundView2, vmChildRoleDataGetValueNotNull);
            RecyclerBindings.setItems(this.mboundView3, vmChildRoleDataGetValue);
            VisibilityBindings.setVisible(this.mboundView3, vmChildRoleDataSizeGreaterThan0);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            RecyclerBindings.setAdapter(this.rvUserRoleThird, gradeAdapter);
        }
        // Example: a null grade list gives false to both setVisible calls, an empty list gives
        // true only for tvUserRoleSubhint, and a list with one entry gives true to both.
        if ((dirtyFlags & 0x94L) != 0) {
            RecyclerBindings.setItems(this.rvUserRoleThird, vmGradeRoleDataGetValue);
            VisibilityBindings.setVisible(this.rvUserRoleThird, vmGradeRoleDataSizeGreaterThan0);
            VisibilityBindings.setVisible(this.tvUserRoleSubhint, vmGradeRoleDataGetValueNotNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
