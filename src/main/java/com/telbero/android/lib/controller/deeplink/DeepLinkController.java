/*
 * Maps a deep link to a page path; setActivity must be called before handleUri.
 */
package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens the page that a deep link names: telbero10656://product/42 is the page /product/42.
 */
public class DeepLinkController
{
  private SGActivityAbstract activity;
  
  public void setActivity(SGActivityAbstract activity)
  {
    this.activity = activity;
  }
  
  public void handleUri(Uri uri)
  {
    // The part after the scheme, "//product/42?ref=mail", less its first slash.
    this.activity.loadPage(uri.getEncodedSchemeSpecificPart().substring(1));
  }
}
