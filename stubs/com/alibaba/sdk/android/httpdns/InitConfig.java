// Stand-in for Alibaba Cloud HTTPDNS's com.alibaba.sdk.android.httpdns.InitConfig (the SDK is not
// served). The stand-in service resolves through this machine, so none of these settings changes it.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.List;

public class InitConfig {

    private InitConfig() {
    }

    public static class Builder {

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setPreResolveAfterNetworkChanged(boolean enable) {
            return this;
        }

        public Builder setEnableHttps(boolean enable) {
            return this;
        }

        public Builder setEnableCacheIp(boolean enable) {
            return this;
        }

        public Builder setEnableExpiredIp(boolean enable) {
            return this;
        }

        public Builder setSecretKey(String key) {
            return this;
        }

        public Builder setTimeout(int timeoutMillis) {
            return this;
        }

        public Builder configCacheTtlChanger(CacheTtlChanger changer) {
            return this;
        }

        public Builder configHostWithFixedIp(List<String> hosts) {
            return this;
        }

        public InitConfig buildFor(String accountId) {
            return new InitConfig();
        }
    }
}
