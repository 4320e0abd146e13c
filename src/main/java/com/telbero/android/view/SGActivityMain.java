/*
 * Base for the phone and tablet main activities. onCreate installs the reporters and builds the
 * app configuration before the superclass onCreate runs. The subclasses then call
 * checkPushMessage, handleDeepLink and startApp, and onNewIntent repeats the first two for later
 * intents. The two dialog callbacks either start the app or back out.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.ControllerProvider;
import com.telbero.android.app10656.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.controller.deeplink.DeepLinkController;
import com.telbero.android.lib.controller.push.PushMessageController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener;

public class SGActivityMain
  extends SGActivityAbstract
  implements ServerConfigDialogListener
{
  /**
   * Static, so it outlives a recreated activity in the same process: if an intent with id "a" has
   * opened once, a rebuilt activity with the same intent skips it, and an intent with "b" opens
   * and replaces it.
   */
  private static String lastOpenedNotificationId = null;
  
  private void setupErrorReporter()
  {
    this.errorLogger = ErrorLogger.getInstance(this);
    this.errorLogger.setReportUrl("https://api.backend.example/applog/error");
    this.errorLogger.setLogLevel(Log.ERROR);
  }
  
  /**
   * Installed only outside debug mode, and then as the default handler for uncaught exceptions on
   * every thread.
   */
  private void setupCrashReporter()
  {
    if (!isDebugMode())
    {
      this.crashHandler = CrashReporter.getInstance(this);
      ((CrashReporter)this.crashHandler).setReportUrl("https://api.backend.example/applog/crash");
      
      Thread.setDefaultUncaughtExceptionHandler(this.crashHandler);
    }
  }
  
  private void initAppConfig()
  {
    // Must match the tests in GcmIntentService and SGStartupPage, or a notification could point at
    // the disabled activity.
    boolean tablet = (isLargeScreen()) && (isHoneycombOrLater()) && (getResources().getBoolean(R.bool.isTabletApp));
    
    boolean debug = getResources().getBoolean(R.bool.debug);
    String codeBase = getResources().getString(R.string.codeBase);
    String serverApiKey = getResources().getString(R.string.serverApiKey);
    String appIdentifier = getResources().getString(R.string.appIdentifier);
    String apiUrl = getResources().getString(R.string.apiUrl);
    
    initConfig(serverApiKey, SGClientContentProvider.getAuthority(), codeBase, debug, tablet, appIdentifier, apiUrl);
  }
  
  public void openPushMessage(String notificationId)
  {
    PushMessageController pushMessageController = ControllerProvider.getPushMessageController();
    pushMessageController.setActivity(this);
    pushMessageController.openNotification(notificationId);
  }
  
  /**
   * Returns true only when a new id was handed to the push controller, and false when there are no
   * extras, no id or a repeated id.
   */
  protected boolean checkPushMessage()
  {
    boolean opened = false;
    
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      String notificationId = extras.getString("telbero");
      if (notificationId != null)
      {
        if ((lastOpenedNotificationId != null) && (notificationId.equals(lastOpenedNotificationId)))
        {
          Log.i(this.tag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
        }
        else
        {
          if (isDebugMode()) {
            Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
          }
          Log.d(this.tag, "checkPushMessage => open push notification with notificationId: " + notificationId);
          
          lastOpenedNotificationId = notificationId;
          openPushMessage(notificationId);
          
          opened = true;
        }
      }
      else {
        Log.w(this.tag, "checkPushMessage => no notification found with id: " + notificationId);
      }
    }
    else
    {
      Log.i(this.tag, "checkPushMessage => no notification found.");
    }
    return opened;
  }
  
  protected void handleDeepLink()
  {
    Intent intent = getIntent();
    if (intent != null)
    {
      Uri uri = intent.getData();
      if (uri != null)
      {
        DeepLinkController deepLinkController = ControllerProvider.getDeepLinkController();
        deepLinkController.setActivity(this);
        deepLinkController.handleUri(uri);
      }
    }
  }
  
  /**
   * If the package lookup fails, versionName stays null and start is still called with null.
   */
  protected void startApp()
  {
    String versionName = null;
    try
    {
      versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    // The controller is fetched once and kept, and the second check covers the provider returning
    // null.
    if (this.startController == null)
    {
      this.startController = ControllerProvider.getStartController();
      this.startController.setActivity(this);
    }
    if (this.startController != null) {
      this.startController.start(versionName);
    }
  }
  
  /**
   * Reached when the debug server dialog from the subclasses is confirmed, which is when the
   * deferred startApp runs.
   */
  @Override
  public void onServerConfigConfirmed(SGServerConfigDialog dialog)
  {
    startApp();
  }
  
  @Override
  public void onServerConfigCancelled(SGServerConfigDialog dialog)
  {
    onBackPressed();
  }
  
  /**
   * Reporters and configuration are set before super.onCreate, so the superclass's onCreate
   * already sees them.
   */
  @Override
  public void onCreate(Bundle bundle)
  {
    setupCrashReporter();
    setupErrorReporter();
    
    initAppConfig();
    
    super.onCreate(bundle);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  protected void onNewIntent(Intent intent)
  {
    Log.i(this.tag, "call onNewIntent with intent: " + intent);
    super.onNewIntent(intent);
    // setIntent must come first because checkPushMessage and handleDeepLink read getIntent and
    // would otherwise see the launch intent.
    setIntent(intent);
    checkPushMessage();
    handleDeepLink();
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
  }
}
