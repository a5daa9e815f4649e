/*
 * Shows the stored TT rewarded ad on the app activity, then clears the stored reference.
 */
package org.cocos2dx.javascript.common;

class ShowRewardVideoRunnable implements Runnable{
   @Override
   public void run()
   {
       //展示广告
       JSNativeCommon.mttRewardVideoAd.showRewardVideoAd(JSNativeCommon._appActivity);
       JSNativeCommon.mttRewardVideoAd = null;
   }
}
