/*
 * Launcher step that picks the tablet or phone main activity once per start. It uses the same
 * large-screen, API 11 and isTabletApp test as the other classes. It disables the activity it did
 * not pick, starts the chosen one and finishes itself, so the startup page does not remain in the
 * back stack.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app10656.R;

public class SGStartupPage
  extends Activity
{
  // disables the component (COMPONENT_ENABLED_STATE_DISABLED, DONT_KILL_APP)
  private void disableComponent(Context context, Class<? extends Activity> activityClass)
  {
    if ((context != null) && (activityClass != null)) {
      context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, activityClass), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
  }
  
  private static boolean isSdkAtLeast(int sdkVersion)
  {
    return Build.VERSION.SDK_INT >= sdkVersion;
  }
  
  // compares against the SCREENLAYOUT_SIZE_MASK part of the screen layout
  private boolean isScreenSizeAtLeast(int screenSize)
  {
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
  
  public void launchTabletActivity()
  {
    disableComponent(this, SGActivitySmartphone.class);
    startActivityAndFinish(new Intent(getBaseContext(), SGActivityTablet.class), null);
  }
  
  /**
   * A null intent does nothing and the page stays open. Otherwise the extras are attached, the
   * activity is started and this page finishes.
   */
  protected void startActivityAndFinish(Intent intent, Bundle extras)
  {
    if (intent != null)
    {
      if (extras != null) {
        intent.putExtras(extras);
      }
      startActivityForResult(intent, 0);
      finish();
    }
  }
  
  public void launchSmartphoneActivity()
  {
    disableComponent(this, SGActivityTablet.class);
    startActivityAndFinish(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // The disabled component can no longer be started by its class, so only the chosen main
    // activity stays reachable.
    if ((isLargeScreen()) && (isHoneycombOrLater()) && (getResources().getBoolean(R.bool.isTabletApp))) {
      launchTabletActivity();
    } else {
      launchSmartphoneActivity();
    }
  }
}
