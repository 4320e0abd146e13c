/*
 * Turns a notification id into a page path; setActivity must be called before openNotification.
 */
package com.telbero.android.lib.controller.push;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens the page of a push notification.
 */
public class PushMessageController
{
  private SGActivityAbstract activity;
  
  public void setActivity(SGActivityAbstract activity)
  {
    this.activity = activity;
  }
  
  public void openNotification(String notificationId)
  {
    // The id n2 loads the path /notification/n2.
    this.activity.loadPage("/notification/" + notificationId);
  }
}
