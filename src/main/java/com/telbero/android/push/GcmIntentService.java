/*
 * Turns incoming push intents into system notifications. onHandleIntent reads the message type,
 * and only a regular message with non-empty extras leads to configureTabletMode and then
 * showNotification. configureTabletMode must run first because showNotification reads isTablet to
 * pick the phone or tablet main activity. Tapping the notification opens that activity with the
 * notification id as an extra. Every path ends by completing the wakeful intent.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app10656.R;
import com.telbero.android.lib.push.PushService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

public class GcmIntentService extends IntentService
  implements PushService
{
  protected String tag = getClass().getSimpleName();
  private NotificationManager notificationManager;
  /**
   * Uses the same three-part test as SGStartupPage and SGActivityMain, so the notification targets
   * the activity that the startup page left enabled.
   */
  private boolean isTablet = false;
  
  public GcmIntentService()
  {
    super("GcmIntentService");
  }
  
  private void configureTabletMode()
  {
    if ((isLargeScreen()) && (isHoneycombOrLater()) && (getResources().getBoolean(R.bool.isTabletApp))) {
      this.isTablet = true;
    } else {
      this.isTablet = false;
    }
  }
  
  private void showNotification(Bundle bundle)
  {
    this.notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    // The "telbero" extra is the notification id. Without it nothing is shown and only a warning
    // is logged.
    String notificationId = bundle.getString("telbero");
    if (notificationId != null)
    {
      String title = bundle.getString("title");
      String text = bundle.getString("text");
      Bundle extras = new Bundle();
      extras.putString("telbero", notificationId);
      Log.i(this.tag, "building notification with notificationId: " + notificationId);
      Intent intent;
      if (this.isTablet) {
        intent = new Intent(this, SGActivityTablet.class);
      } else {
        intent = new Intent(this, SGActivitySmartphone.class);
      }
      intent.putExtras(extras);
      // With SINGLE_TOP and CLEAR_TOP, an existing instance of the activity on top gets the intent
      // through onNewIntent, where SGActivityMain reads the id again.
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The id's hashCode is the request code, so each id gets its own PendingIntent, and
      // UPDATE_CURRENT refreshes the extras when the same id arrives again.
      PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(title).setContentText(text).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(text)).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.telbero_icon));
      // API 19 and lower use the app icon as the small icon, and later levels use the other
      // drawable.
      if (isKitKatOrEarlier()) {
        builder.setSmallIcon(R.drawable.telbero_icon);
      } else {
        builder.setSmallIcon(R.drawable.push_shopping_cart_icon);
      }
      builder.setContentIntent(pendingIntent);
      // The id serves as tag and its hashCode as the number, so a repeat of the same id replaces
      // the shown notification rather than adding one.
      this.notificationManager.notify(notificationId, notificationId.hashCode(), builder.build());
    }
    else
    {
      Log.w(this.tag, "can not perform sendNotificationTest() => notificationId is null.");
    }
  }
  
  private static boolean isSdkAtLeast(int sdkVersion)
  {
    return Build.VERSION.SDK_INT >= sdkVersion;
  }
  
  private static boolean isKitKatOrEarlier()
  {
    return 19 >= Build.VERSION.SDK_INT;
  }
  
  // compares against the SCREENLAYOUT_SIZE_MASK part of the screen layout
  private boolean isScreenSizeAtLeast(int screenSize)
  {
    // 3 is the large size class, so large (3) and xlarge (4) screens pass and small or normal ones
    // fail.
    return (getResources().getConfiguration().screenLayout & 0xF) >= screenSize;
  }
  
  private static boolean isHoneycombOrLater()
  {
    return isSdkAtLeast(11);
  }
  
  private boolean isLargeScreen()
  {
    return isScreenSizeAtLeast(3);
  }
  
  @Override
  protected void onHandleIntent(Intent intent)
  {
    Log.i(this.tag, "GCMIntentService - onHandleIntent");
    Bundle extras = intent.getExtras();
    GoogleCloudMessaging cloudMessaging = GoogleCloudMessaging.getInstance(this);
    String messageType = cloudMessaging.getMessageType(intent);
    // Error and deleted-message types are only logged, and any other type is ignored without a
    // notification.
    if (!extras.isEmpty()) {
      if ("send_error".equals(messageType))
      {
        Log.e(this.tag, "PushMessageType : Error");
      }
      else if ("deleted_messages".equals(messageType))
      {
        Log.i(this.tag, "PushMessageType : Deleted");
      }
      else if ("gcm".equals(messageType))
      {
        Log.i(this.tag, "It is regular message type. Send notification...");
        
        configureTabletMode();
        
        showNotification(extras);
      }
    }
    // This is reached on every branch, including empty extras, so the wakeful start is always
    // completed.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }
}
