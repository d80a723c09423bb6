/*
 * Screen where the user cancels their account, shown as one of two stacked layouts. Tapping the
 * cancel button opens a confirmation dialog, and only its callback hides the content layout,
 * reveals the cancelled layout and sets RESULT_OK for the caller. The back arrow simply finishes.
 * On destroy it passes null to the account-cancellation listener setter on WelderexUserPolicyApi.
 */
package com.welderex.policy.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.welderex.framework.base.AppBaseActivity;
import com.welderex.policy.api.WelderexUserPolicyApi;

import welderex.hub.R;

import org.jetbrains.annotations.Nullable;

/**
 * des: 用户注销账号
 */
public final class UserAccountCancellationActivity extends AppBaseActivity {

    /**
     * Both layouts are assigned in initView and null-checked before use, so the confirm callback
     * tolerates a layout missing from the inflated view.
     */
    @Nullable
    private LinearLayout contentLayout;
    @Nullable
    private LinearLayout cancelledLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_account_cancellation;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        contentLayout = findViewById(R.id.ll_content);
        cancelledLayout = findViewById(R.id.ll_cancelled);

        // A new dialog is created on every tap. The result is set only if the user confirms, so
        // backing out without confirming leaves the default result.
        findViewById(R.id.btn_cancel_account).setOnClickListener(v -> {
            UserAccountCancellationConfirmDialog dialog = UserAccountCancellationConfirmDialog.Factory.create();
            // Once confirmed, swap to the "cancelled" view and report success to the caller
            dialog.setCallback(() -> {
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                if (cancelledLayout != null) {
                    cancelledLayout.setVisibility(View.VISIBLE);
                }
                setResult(Activity.RESULT_OK);
            });
            dialog.show(getSupportFragmentManager(), UserAccountCancellationConfirmDialog.class.getSimpleName());
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so no cancellation listener stays registered once this
        // screen is gone.
        WelderexUserPolicyApi.Companion.setOnWelderexAccountCancellationListener(null);
        super.onDestroy();
    }
}
