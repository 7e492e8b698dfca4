// Stand-in for the Pangle/TT ad SDK's TTAdConfig: the init settings; only appId and appName are kept
// (for the init log line), the other settings are accepted and have no effect here.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    String appId;
    String appName;

    public static class Builder {

        private String mAppId;
        private String mAppName;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            TTAdConfig config = new TTAdConfig();
            config.appId = mAppId;
            config.appName = mAppName;
            return config;
        }
    }
}
