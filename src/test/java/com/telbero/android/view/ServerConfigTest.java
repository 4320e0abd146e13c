/*
 * Runs a debug main activity, where the server configuration dialog appears at start unless saved
 * values exist. It checks confirming, an empty URL, cancelling, and a start from already saved
 * values.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.telbero.android.app10656.R;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest
{
  // Reaches the debug branch of the main activity.
  public static class DebugSmartphone
    extends SGActivitySmartphone
  {
    @Override
    public boolean isDebugMode()
    {
      return true;
    }
  }
  
  private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  private DebugSmartphone activity;
  
  @After
  public void resetServer()
  {
    // The overrides are static and would otherwise carry into the next test.
    SGServerConfigDialog.setApiServerUrl(null, "");
    SGServerConfigDialog.setAppIdentifier("");
  }
  
  private AlertDialog start()
  {
    this.activity = Robolectric.buildActivity(DebugSmartphone.class).setup().get();
    DialogFragment fragment = (DialogFragment)this.activity.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog");
    // Null when no dialog fragment was added, as when the saved values are used.
    return (fragment == null) ? null : (AlertDialog)fragment.getDialog();
  }
  
  private String confirm(String apiServerUrl, String appIdentifier)
  {
    AlertDialog dialog = start();
    // No page loads while the dialog is open, because the start page waits for confirmation.
    assertNull(shadowOf(this.activity.getWebView()).getLastLoadedUrl());
    ((EditText)dialog.findViewById(R.id.etApiServerUrl)).setText(apiServerUrl);
    ((EditText)dialog.findViewById(R.id.etAppIdentifier)).setText(appIdentifier);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the work posted by the click before the loaded URL is read.
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(this.activity.getWebView()).getLastLoadedUrl();
  }
  
  @Test
  public void confirmedServerIsStoredAndStarted()
  {
    // The URL and identifier from the fields, plus ?version=1.0, make the start page.
    assertEquals("http://localhost:8080/777?version=1.0", confirm("http://localhost:8080", "777"));
    assertEquals("http://localhost:8080", this.preferences.getString("sg_api_server_url", null));
    assertEquals("777", this.preferences.getString("sg_app_identifier", null));
    // The read defaults to 1, so 0 proves the flag was written.
    assertEquals(0, this.preferences.getInt("show_server_config_dialog", 1));
  }
  
  @Test
  public void emptyUrlKeepsConfiguredServer()
  {
    // An empty URL field leaves the override empty, so the configured API URL applies along with
    // the typed identifier.
    assertEquals("https://api.backend.example/10656?version=1.0", confirm("", "10656"));
  }
  
  @Test
  public void cancelBacksOut()
  {
    start().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Cancelling finishes the activity.
    assertTrue(this.activity.isFinishing());
  }
  
  @Test
  public void savedServerStartsWithoutDialog()
  {
    // commit writes at once, so the values are in place before the activity starts.
    this.preferences.edit().putInt("show_server_config_dialog", 0).putString("sg_api_server_url", "http://localhost:9090").putString("sg_app_identifier", "55").commit();
    assertNull(start());
    // The saved URL and identifier are used without showing a dialog.
    assertEquals("http://localhost:9090/55?version=1.0", shadowOf(this.activity.getWebView()).getLastLoadedUrl());
  }
}
