/*
 * Holds the state shared by the main activities: the configured API URL and app identifier, the
 * container views, and one web view that setupViews creates and places in the main content
 * container. Every page goes through loadPage, which joins the effective API URL and app
 * identifier. For each of these, a non-empty value set through SGServerConfigDialog wins over the
 * one passed to initConfig. Subclasses must fill mainContentContainer before setupViews,
 * splashScreenContainer before hideSplashScreen, and errorLogger before any page can fail to load.
 */
package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telbero.android.app10656.R;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.controller.StartController;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Base of the main activities: keeps the app config and shows the shop's pages in a web view in
 * the main content container.
 */
public abstract class SGActivityAbstract
  extends FragmentActivity
{
  /**
   * Holds the runtime subclass name, so reports read, for example, SGActivitySmartphone: page
   * failed to load.
   */
  protected String tag = getClass().getSimpleName();
  protected ErrorLogger errorLogger;
  protected Thread.UncaughtExceptionHandler crashHandler;
  protected StartController startController;
  
  protected FrameLayout mainContentContainer;
  protected FrameLayout navigationBarContainer;
  protected FrameLayout menuBarContainer;
  protected FrameLayout scannerContainer;
  protected ViewGroup navigationBarAndContentContainer;
  protected SGSplashScreenContainer splashScreenContainer;
  protected SGInterjectionOverlay pushOverlayContainer;
  
  private WebView webView;
  private String appIdentifier;
  private String apiUrl;
  
  /**
   * Only the app identifier and the API URL are kept.
   */
  protected void initConfig(String serverApiKey, String authority, String codeBase, boolean debug, boolean tablet, String appIdentifier, String apiUrl)
  {
    this.appIdentifier = appIdentifier;
    this.apiUrl = apiUrl;
  }
  
  /**
   * Read from the build's resources, so it holds before initConfig runs.
   */
  public boolean isDebugMode()
  {
    return getResources().getBoolean(R.bool.debug);
  }
  
  protected boolean isLargeScreen()
  {
    // Keeps only the size bits of screenLayout, so both large and xlarge screens pass.
    return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }
  
  protected static boolean isHoneycombOrLater()
  {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }
  
  public void setupViews()
  {
    this.webView = new WebView(this);
    // Any WebViewClient keeps links inside the web view.
    this.webView.setWebViewClient(new WebViewClient()
    {
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
      {
        SGActivityAbstract.this.errorLogger.log(Log.ERROR, SGActivityAbstract.this.tag, "page failed to load: " + failingUrl + " (" + errorCode + " " + description + ")");
      }
    });
    this.mainContentContainer.addView(this.webView);
  }
  
  /**
   * Null until setupViews has run.
   */
  public WebView getWebView()
  {
    return this.webView;
  }
  
  public String getApiUrl()
  {
    return SGServerConfigDialog.getApiServerUrl(this.apiUrl);
  }
  
  public String getAppIdentifier()
  {
    return SGServerConfigDialog.getAppIdentifier(this.appIdentifier);
  }
  
  /**
   * Loads a page of the shop: the API server URL, the app identifier, then the path.
   */
  public void loadPage(String path)
  {
    // With path /product/42 this gives the API URL, a slash, the identifier, then /product/42. The
    // path must start with a slash or a ? to stay separate from the identifier.
    this.webView.loadUrl(getApiUrl() + "/" + getAppIdentifier() + path);
  }
  
  public void hideSplashScreen()
  {
    this.splashScreenContainer.setVisibility(View.GONE);
  }
}
