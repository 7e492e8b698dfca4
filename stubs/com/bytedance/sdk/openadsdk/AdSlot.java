// Stand-in for the Pangle/TT ad SDK's AdSlot: the ad request; only the code id is kept.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String mCodeId;

    public String getCodeId() {
        return mCodeId;
    }

    public static class Builder {

        private String mCodeId;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        /**
         * Unlike the SDK builder, these setters ignore their arguments; build() copies only the
         * code id.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            AdSlot adSlot = new AdSlot();
            adSlot.mCodeId = mCodeId;
            return adSlot;
        }
    }
}
