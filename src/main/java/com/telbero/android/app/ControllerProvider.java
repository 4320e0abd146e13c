/*
 * Keeps one static context and serves the default shared preferences through it, while each
 * controller getter builds a fresh controller on every call. SGApplication.onCreate must call
 * setContext before getPreferences is used, because the preferences are looked up through that
 * context.
 */
package com.telbero.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbero.android.lib.controller.StartController;
import com.telbero.android.lib.controller.deeplink.DeepLinkController;
import com.telbero.android.lib.controller.push.PushMessageController;

/**
 * Hands out the controllers and the app's preferences.
 */
public class ControllerProvider
{
  private static Context context;
  
  static void setContext(Context context)
  {
    ControllerProvider.context = context;
  }
  
  /**
   * Nothing is cached, so a controller set up through one call is never the one a later call
   * returns.
   */
  public static StartController getStartController()
  {
    return new StartController();
  }
  
  public static PushMessageController getPushMessageController()
  {
    return new PushMessageController();
  }
  
  public static DeepLinkController getDeepLinkController()
  {
    return new DeepLinkController();
  }
  
  public static SharedPreferences getPreferences()
  {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }
}
