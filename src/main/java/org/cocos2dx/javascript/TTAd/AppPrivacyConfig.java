/*
 * Privacy answers for the GM mediation SDK: phone-state reading is allowed, and getMacAddress
 * returns an empty string.
 */
package org.cocos2dx.javascript.TTAd;

import com.bytedance.msdk.api.v2.GMPrivacyConfig;

class AppPrivacyConfig extends GMPrivacyConfig {
    @Override
    public boolean isCanUsePhoneState() {// 是否能读取手机状态 （是否获取设备信息）
        return true;
    }

    @Override
    public String getMacAddress() {// 不提供mac地址
        return "";
    }
}
