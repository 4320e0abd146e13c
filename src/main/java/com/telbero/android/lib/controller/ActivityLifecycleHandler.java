/*
 * The application calls this handler for every activity, and each callback acts only when the
 * activity passed in is the one given at construction. All other activities pass through
 * untouched.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.activity.MainActivityContract;

/**
 * Pauses and resumes the web view of its own activity, and unregisters itself when that activity
 * is destroyed.
 */
public class ActivityLifecycleHandler
  implements Application.ActivityLifecycleCallbacks
{
  private final MainActivityContract activity;
  
  public ActivityLifecycleHandler(MainActivityContract activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onActivityResumed(Activity activity)
  {
    // This is reference equality, so a second instance of the same activity class is ignored as
    // well.
    if (activity == this.activity) {
      this.activity.getWebView().onResume();
    }
  }
  
  @Override
  public void onActivityPaused(Activity activity)
  {
    if (activity == this.activity) {
      this.activity.getWebView().onPause();
    }
  }
  
  @Override
  public void onActivityDestroyed(Activity activity)
  {
    // Without this, the application would keep calling, and keep a reference to, a destroyed
    // activity.
    if (activity == this.activity) {
      this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }
  }
  
  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {}
  
  @Override
  public void onActivityStarted(Activity activity) {}
  
  @Override
  public void onActivityStopped(Activity activity) {}
  
  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
}
