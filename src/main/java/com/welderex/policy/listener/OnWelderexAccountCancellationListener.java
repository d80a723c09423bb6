/*
 * Callback interface invoked once a user account has been cancelled.
 */
package com.welderex.policy.listener;

/**
 * des: 注销用户账号回调
 */
public interface OnWelderexAccountCancellationListener {
    void onAccountCancellation();
}
