/*
 * Callback interface reporting whether the user agreed to or rejected the protocol.
 */
package com.welderex.policy.listener;

/**
 * des: 协议授权回调监听
 */
public interface OnWelderexPolicyAuthListener {
    void onAgreeProtocol();

    boolean onRejectProtocol();
}
