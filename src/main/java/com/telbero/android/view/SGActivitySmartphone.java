/*
 * Main activity for phone layouts, chosen by SGStartupPage and by push notifications on non-tablet
 * setups. After the base onCreate it binds the phone layout containers and calls setupViews. It
 * then handles any push id or deep link and registers the lifecycle handler. Last, it either
 * starts the app or, in debug mode, may show the server config dialog first.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app.ControllerProvider;
import com.telbero.android.app10656.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.activity.MainActivityContract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivitySmartphone
  extends SGActivityMain
  implements MainActivityContract
{
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    
    setContentView(R.layout.a_smartphone_main_layout);
    
    this.mainContentContainer = findViewById(R.id.flMainContentSmartphone);
    this.navigationBarContainer = findViewById(R.id.flNavigationBarSmartphone);
    this.menuBarContainer = findViewById(R.id.flMenuBarSmartphone);
    this.scannerContainer = findViewById(R.id.flScannerSmartphone);
    
    this.navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
    this.splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
    this.pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerSmartphone);
    
    // The container fields are all assigned above before setupViews is called.
    super.setupViews();
    
    checkPushMessage();
    handleDeepLink();
    
    getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
    if (isDebugMode()) {
      // The dialog appears only on a fresh creation (bundle null) with the preference 1, which is
      // also its default when unset. Otherwise the stored URL and identifier, empty by default,
      // are applied and the app starts at once.
      if ((ControllerProvider.getPreferences().getInt("show_server_config_dialog", 1) == 1) && (bundle == null))
      {
        SGServerConfigDialog serverConfigDialog = new SGServerConfigDialog();
        serverConfigDialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
      }
      else
      {
        SGServerConfigDialog.setApiServerUrl(this, ControllerProvider.getPreferences().getString("sg_api_server_url", ""));
        SGServerConfigDialog.setAppIdentifier(ControllerProvider.getPreferences().getString("sg_app_identifier", ""));
        
        startApp();
      }
    } else {
      startApp();
    }
  }
}
