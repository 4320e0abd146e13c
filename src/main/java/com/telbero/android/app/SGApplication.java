/*
 * Gives ControllerProvider the application as its context at process start, before any activity
 * runs.
 */
package com.telbero.android.app;

import android.app.Application;

public class SGApplication
  extends Application
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    ControllerProvider.setContext(this);
  }
}
