// Stand-in for the Aliyun player SDK's com.aliyun.private_service.PrivateService (the SDK is not
// served): there is no private VOD service here to set up.
package com.aliyun.private_service;

import android.content.Context;

public class PrivateService {

    public static void initService(Context context, byte[] config) {
    }
}
