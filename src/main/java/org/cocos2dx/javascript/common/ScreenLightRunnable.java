/*
 * Switches FLAG_KEEP_SCREEN_ON on the window of JSNativeCommon._appActivity. The exact string "1"
 * turns it on, and any other value clears it.
 */
package org.cocos2dx.javascript.common;

import android.view.WindowManager;

class ScreenLightRunnable implements Runnable{
    private final  String flag;
   ScreenLightRunnable(String flag)
   {
       this.flag = flag;
   }
   @Override
   public void run()
   {
       // flag.equals throws on a null flag, so callers must pass a non-null string.
       if(flag.equals("1")){
           JSNativeCommon._appActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       }else {
           JSNativeCommon._appActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       }
   }
}
