/*
 * Starts the app the way the other tests need it. The startup page is built with a launcher
 * intent, and the intent it starts is read back. That same intent then builds the chosen activity,
 * so its extras and data reach it.
 */
package com.telbero.android.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telbero.android.lib.view.SGActivityAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: mvn -q test -Dtest=LaunchApp (-Pdebug for the debug build).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
  /**
   * Launches SGStartupPage as the launcher does, then the activity that it started.
   */
  static SGActivityAbstract launch()
  {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    Activity startupPage = Robolectric.buildActivity(SGStartupPage.class, launcher).setup().get();
    Intent started = shadowOf(startupPage).getNextStartedActivity();
    // Any class name other than the tablet activity's counts as smartphone.
    boolean tablet = started.getComponent().getClassName().equals(SGActivityTablet.class.getName());
    Class<? extends SGActivityMain> activityClass = tablet ? SGActivityTablet.class : SGActivitySmartphone.class;
    return Robolectric.buildActivity(activityClass, started).setup().get();
  }
  
  @Test
  public void start()
  {
    SGActivityAbstract activity = launch();
    System.out.println("activity: " + activity.getClass().getSimpleName());
    // True when a fragment tagged SGServerConfigDialog was added.
    System.out.println("server dialog showing: " + (activity.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog") != null));
    // Prints null when nothing has loaded, as while the server dialog is open.
    System.out.println("page: " + shadowOf(activity.getWebView()).getLastLoadedUrl());
  }
}
