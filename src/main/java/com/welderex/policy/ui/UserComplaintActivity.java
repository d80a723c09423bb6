/*
 * Complaint-contact screen where long-pressing the phone number or the email address copies it to
 * the clipboard and shows a copy-success toast. The activity itself is the long-click listener for
 * both text views, and onLongClick dispatches on the pressed view's id.
 */
package com.welderex.policy.ui;

import android.view.View;

import com.welderex.framework.api.WelderexAppClipboardApi;
import com.welderex.framework.api.WelderexAppUiApi;
import com.welderex.framework.base.AppBaseViewBindingActivity;

import welderex.hub.ActivityUserComplaintBinding;
import welderex.hub.R;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class UserComplaintActivity extends AppBaseViewBindingActivity<ActivityUserComplaintBinding> implements View.OnLongClickListener {

    @Override
    public void initView() {
        getBinding().ivBack.setOnClickListener(v -> finish());

        getBinding().tvComplaintPhone.setOnLongClickListener(this);
        getBinding().tvComplaintEmail.setOnLongClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean onLongClick(@Nullable View v) {
        // The id is boxed so a null view yields a null id. Both branches are then skipped, while
        // the method still returns true.
        Integer id = v != null ? v.getId() : null;
        // The phone case is the else branch. Any other id, including null, falls into this branch
        // and only acts if it matches the email view.
        if (id == null || id != R.id.tv_complaint_phone) {
            if (id != null && id == R.id.tv_complaint_email) {
                String string = getString(R.string.complaint_report_email_address);
                WelderexAppClipboardApi.Companion.copy(string);
                WelderexAppUiApi.Companion.showToast(R.string.copy_success);
            }
        } else {
            String string2 = getString(R.string.complaint_report_phone_number);
            // Copy the phone number without its en dashes
            String phone = StringsKt.replace(string2, "–", "", false);
            WelderexAppClipboardApi.Companion.copy(phone);
            WelderexAppUiApi.Companion.showToast(R.string.copy_success);
        }
        // Returning true marks every long click as consumed, even one on an unmatched view.
        return true;
    }
}
