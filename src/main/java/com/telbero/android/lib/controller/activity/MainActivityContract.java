/*
 * Exposes the web view that the handler pauses and resumes, and the application it unregisters
 * from.
 */
package com.telbero.android.lib.controller.activity;

import android.app.Application;
import android.webkit.WebView;

/**
 * What ActivityLifecycleHandler needs of a main activity.
 */
public interface MainActivityContract
{
  WebView getWebView();
  
  Application getApplication();
}
