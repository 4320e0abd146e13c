/*
 * Runs the app under Robolectric and checks several things: which activity the startup page picks
 * for the screen size, the start page and views that activity ends with, deep links, and the
 * lifecycle handler. Tests with the large qualifier get a large screen layout, which is what
 * selects the tablet activity.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.telbero.android.app10656.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
  /**
   * The configured API URL, a slash, the app identifier, then ?version= with the version name 1.0.
   */
  private static final String START_PAGE = "https://api.backend.example/10656?version=1.0";
  
  private void assertLaunched(Class<?> started, Class<?> disabled)
  {
    // setup runs the startup page through create, start, postCreate and resume.
    Activity startupPage = Robolectric.buildActivity(SGStartupPage.class).setup().get();
    assertEquals(started.getName(), shadowOf(startupPage).getNextStartedActivity().getComponent().getClassName());
    // The activity that was not picked must be disabled as a component, and the startup page must
    // finish itself.
    int state = startupPage.getPackageManager().getComponentEnabledSetting(new ComponentName(startupPage, disabled));
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state);
    assertTrue(startupPage.isFinishing());
  }
  
  private void assertStarted(Class<?> activityClass, int mainContentId, int splashId)
  {
    SGActivityAbstract activity = LaunchApp.launch();
    assertSame(activityClass, activity.getClass());
    assertEquals(START_PAGE, shadowOf(activity.getWebView()).getLastLoadedUrl());
    // The web view's parent must be the container for this screen size, which proves setupViews
    // placed it there.
    assertSame(activity.findViewById(mainContentId), activity.getWebView().getParent());
    assertEquals(View.GONE, activity.findViewById(splashId).getVisibility());
    // Launching must leave CrashReporter as the process-wide default handler.
    assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
  }
  
  @Test
  public void launchPicksSmartphoneOnNormalScreen()
  {
    assertLaunched(SGActivitySmartphone.class, SGActivityTablet.class);
  }
  
  @Test
  @Config(qualifiers = "large")
  public void launchPicksTabletOnLargeScreen()
  {
    assertLaunched(SGActivityTablet.class, SGActivitySmartphone.class);
  }
  
  @Test
  public void smartphoneLoadsStartPage()
  {
    assertStarted(SGActivitySmartphone.class, R.id.flMainContentSmartphone, R.id.sgSplashScreenContainerSmartphone);
  }
  
  @Test
  @Config(qualifiers = "large")
  public void tabletLoadsStartPage()
  {
    assertStarted(SGActivityTablet.class, R.id.flMainContentTablet, R.id.sgSplashScreenContainerTablet);
  }
  
  @Test
  public void deepLinksOpenTheirPages()
  {
    LaunchApp.launch();
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("telbero10656://product/42?ref=mail"));
    // After a launch on a normal screen the tablet activity is disabled, and the link must resolve
    // to the smartphone activity.
    ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
    assertEquals(SGActivitySmartphone.class.getName(), resolved.activityInfo.name);
    SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class, link).setup().get();
    ShadowWebView webView = shadowOf(activity.getWebView());
    // The part //product/42?ref=mail, less one slash, follows the app identifier with its query
    // kept.
    assertEquals("https://api.backend.example/10656/product/42?ref=mail", webView.getLastLoadedUrl());
    // A link delivered to the running activity also loads its page.
    activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("telbero10656://category/7")));
    assertEquals("https://api.backend.example/10656/category/7", webView.getLastLoadedUrl());
  }
  
  @Test
  public void lifecycleHandlerFollowsItsOwnActivity()
  {
    ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class).create().start();
    ShadowWebView webView = shadowOf(controller.get().getWebView());
    // After create and start the web view exists, but it has not been resumed yet.
    assertFalse(webView.wasOnResumeCalled());
    controller.postCreate(null).resume();
    assertTrue(webView.wasOnResumeCalled());
    // Pausing another activity must not reach this web view, because the handler compares
    // references.
    Robolectric.buildActivity(Activity.class).setup().pause();
    assertFalse(webView.wasOnPauseCalled());
    controller.pause();
    assertTrue(webView.wasOnPauseCalled());
    controller.stop().destroy();
    // Reads the application's private callback list to prove that the handler unregistered itself
    // on destroy.
    List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
    for (Object callback : callbacks)
    {
      assertFalse(callback instanceof ActivityLifecycleHandler);
    }
  }
}
