/*
 * Builds the JS call AppSDKManager.Instance.OnRewardVideoAdLoadEvent('name','data') as a string
 * and hands it to JSNativeCommon.executeJS. Both arguments are escaped first, so a quote,
 * backslash or line break can't end the literal early.
 */
package org.cocos2dx.javascript.common;

class OnRewardEventRunnable implements Runnable{
    private final String eventName;
    private final String eventData;

    OnRewardEventRunnable(String eventName, String eventData)
    {
        this.eventName = eventName;
        this.eventData = eventData;
    }

    // Escapes a value for use inside a single-quoted JS string literal; null stays null
    private static String escapeJs(String value)
    {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    @Override
    public  void run()
    {
        StringBuilder script = new StringBuilder();
        script.append("AppSDKManager.Instance.");
        script.append("OnRewardVideoAdLoadEvent('");
        script.append(escapeJs(eventName));
        script.append("','");
        // A null eventData stays null after escapeJs, and StringBuilder appends it as the text
        // null. For example, ("onAdShow", null) yields
        // OnRewardVideoAdLoadEvent('onAdShow','null').
        script.append(escapeJs(eventData));
        script.append("')");
        JSNativeCommon.executeJS(script.toString());
    }

}
