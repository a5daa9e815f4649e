// Stand-in for the mediation ad SDK's privacy answers, which the app overrides.
package com.bytedance.msdk.api.v2;

public class GMPrivacyConfig {

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }
}
