/*
 * Drives a GCM message from broadcast to notification under Robolectric. It checks the
 * notification, its tap intent, the cases that post nothing, and how the activity opens a
 * notification page.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telbero.android.push.GcmIntentService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
  private final Application application = RuntimeEnvironment.getApplication();
  
  /**
   * Sends a GCM message as Google Play services does, and runs the service that it starts.
   */
  private List<Notification> push(String... extras)
  {
    Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(this.application.getPackageName());
    // Extras come in key and value pairs: index 0 is a key, index 1 is its value, and so on.
    for (int i = 0; i < extras.length; i += 2)
    {
      message.putExtra(extras[i], extras[i + 1]);
    }
    this.application.sendBroadcast(message);
    // The broadcast is delivered on the main looper, which must be idled before the receiver has
    // run.
    shadowOf(Looper.getMainLooper()).idle();
    // The receiver must hold a wake lock while the service is pending.
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    // Runs the started service's intent directly; the lock must be released when the service
    // finishes.
    Robolectric.buildIntentService(GcmIntentService.class, shadowOf(this.application).getNextStartedService()).create().handleIntent();
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    return shadowOf((NotificationManager)this.application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
  }
  
  private void assertNotificationOpens(Class<?> activityClass)
  {
    // The id goes under the telbero key, and title and text become the notification's title and
    // text.
    List<Notification> notifications = push("telbero", "n1", "title", "Sale", "text", "All shoes");
    assertEquals(1, notifications.size());
    Notification notification = notifications.get(0);
    assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("All shoes", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(activityClass.getName(), tap.getComponent().getClassName());
    // Tapping opens the activity for the screen size and carries the id under the same key.
    assertEquals("n1", tap.getStringExtra("telbero"));
  }
  
  @Test
  public void messageBecomesNotification()
  {
    assertNotificationOpens(SGActivitySmartphone.class);
  }
  
  @Test
  @Config(qualifiers = "large")
  public void messageOpensTabletOnLargeScreen()
  {
    assertNotificationOpens(SGActivityTablet.class);
  }
  
  @Test
  public void errorsAndMessagesWithoutIdPostNone()
  {
    // A send_error message posts nothing even with an id, and a message without an id also posts
    // nothing.
    assertTrue(push("message_type", "send_error", "telbero", "n3").isEmpty());
    assertTrue(push("title", "Sale").isEmpty());
  }
  
  @Test
  public void notificationOpensItsPageOnce()
  {
    Intent tap = new Intent(this.application, SGActivitySmartphone.class).putExtra("telbero", "n2");
    SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class, tap).setup().get();
    assertEquals("https://api.backend.example/10656/notification/n2", shadowOf(activity.getWebView()).getLastLoadedUrl());
    // Replacing the page shows whether any later intent loads it again.
    activity.getWebView().loadUrl("about:blank");
    activity.onNewIntent(new Intent(tap));
    activity.onNewIntent(new Intent(this.application, SGActivitySmartphone.class).putExtra("title", "Sale"));
    // Neither the same tap delivered again nor an intent without an id loads a page.
    assertEquals("about:blank", shadowOf(activity.getWebView()).getLastLoadedUrl());
  }
}
