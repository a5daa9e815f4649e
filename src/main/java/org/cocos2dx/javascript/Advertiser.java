/*
 * Passed to JSNativeCommon.init; AppActivity picks GroMore, and the tests also pick TapAD.
 */
package org.cocos2dx.javascript;

/**
 * Which ad SDK serves the rewarded videos.
 */
public enum Advertiser {
    GroMore,
    TapAD
}
