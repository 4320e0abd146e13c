// Stand-in for Google Play services' GoogleCloudMessaging, which is not on Maven Central: it reads
// the message type of a GCM intent, the only thing the app asks of it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging
{
  public static GoogleCloudMessaging getInstance(Context context)
  {
    return new GoogleCloudMessaging();
  }
  
  /**
   * The message_type extra; a message without one is a regular "gcm" message.
   */
  public String getMessageType(Intent intent)
  {
    // Unlike Play services, the intent's action goes unchecked, so any intent yields a type.
    String messageType = intent.getStringExtra("message_type");
    return messageType == null ? "gcm" : messageType;
  }
}
