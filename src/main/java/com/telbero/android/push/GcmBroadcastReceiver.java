/*
 * Redirects the received intent itself, extras included, to GcmIntentService through
 * startWakefulService, which takes the wake lock first.
 */
package com.telbero.android.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands a GCM message to GcmIntentService and holds a wake lock until the service releases it.
 */
public class GcmBroadcastReceiver
  extends WakefulBroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    startWakefulService(context, intent.setComponent(new ComponentName(context, GcmIntentService.class)));
    // Marks the ordered broadcast as handled.
    setResultCode(Activity.RESULT_OK);
  }
}
