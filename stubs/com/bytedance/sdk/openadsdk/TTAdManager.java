// Stand-in for the direct ad SDK's manager; the game calls none of its members.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
}
