// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.WBAPIFactory (the SDK is not served):
// the IWBAPI it makes finds no Weibo and answers every sign-in with an error saying so.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                // This fails before authorize returns, while the SDK answers later.
                listener.onError(new UiError(-1, "Weibo is not installed", null));
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
    }
}
