/*
 * Decides what the activity shows at launch and then removes the splash screen; setActivity must
 * run before start.
 */
package com.telbero.android.lib.controller;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens the shop's start page.
 */
public class StartController
{
  private SGActivityAbstract activity;
  
  public void setActivity(SGActivityAbstract activity)
  {
    this.activity = activity;
  }
  
  public void start(String versionName)
  {
    // A page that a push message or deep link opened at launch stays in front.
    if (this.activity.getWebView().getUrl() == null) {
      // For version 1.0 the page is the API URL, a slash, the app identifier, and then
      // ?version=1.0.
      this.activity.loadPage("?version=" + versionName);
    }
    this.activity.hideSplashScreen();
  }
}
