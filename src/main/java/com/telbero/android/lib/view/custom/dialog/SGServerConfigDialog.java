/*
 * Keeps process-wide overrides for the API server URL and the app identifier, plus a dialog to
 * edit them. The activity's getters pass their configured values through getApiServerUrl and
 * getAppIdentifier, so an override changes every later page load. On OK, the dialog saves both
 * fields to the default preferences, sets the overrides, and then notifies the hosting activity.
 * That activity must be an SGActivityAbstract that implements ServerConfigDialogListener.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.telbero.android.app.ControllerProvider;
import com.telbero.android.app10656.R;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Lets a tester choose the API server URL and the app identifier in debug builds.
 */
public class SGServerConfigDialog
  extends DialogFragment
  implements DialogInterface.OnClickListener
{
  // An empty value keeps the configured one.
  private static String apiServerUrl = "";
  private static String appIdentifier = "";
  
  private EditText apiServerUrlField;
  private EditText appIdentifierField;
  
  public static void setApiServerUrl(Context context, String apiServerUrl)
  {
    SGServerConfigDialog.apiServerUrl = apiServerUrl;
  }
  
  public static void setAppIdentifier(String appIdentifier)
  {
    SGServerConfigDialog.appIdentifier = appIdentifier;
  }
  
  public static String getApiServerUrl(String configured)
  {
    return apiServerUrl.isEmpty() ? configured : apiServerUrl;
  }
  
  public static String getAppIdentifier(String configured)
  {
    return appIdentifier.isEmpty() ? configured : appIdentifier;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle bundle)
  {
    SGActivityAbstract activity = (SGActivityAbstract)getActivity();
    View view = activity.getLayoutInflater().inflate(R.layout.d_server_config, null);
    this.apiServerUrlField = view.findViewById(R.id.etApiServerUrl);
    this.appIdentifierField = view.findViewById(R.id.etAppIdentifier);
    // The fields start with the values in effect now, whether override or configured.
    this.apiServerUrlField.setText(activity.getApiUrl());
    this.appIdentifierField.setText(activity.getAppIdentifier());
    return new AlertDialog.Builder(activity).setTitle("Server configuration").setView(view).setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, this).create();
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Cancel is routed through onCancel, so the Back key and the Cancel button reach the activity
    // the same way.
    if (which != DialogInterface.BUTTON_POSITIVE)
    {
      onCancel(dialog);
      return;
    }
    String url = this.apiServerUrlField.getText().toString();
    String identifier = this.appIdentifierField.getText().toString();
    // Storing 0 under show_server_config_dialog lets a later start use the saved values without
    // showing the dialog.
    ControllerProvider.getPreferences().edit().putString("sg_api_server_url", url).putString("sg_app_identifier", identifier).putInt("show_server_config_dialog", 0).apply();
    // The overrides are set before the listener runs, so the pages it loads use them. An empty
    // field clears its override, and the configured value applies again.
    setApiServerUrl(getActivity(), url);
    setAppIdentifier(identifier);
    ((ServerConfigDialogListener)getActivity()).onServerConfigConfirmed(this);
  }
  
  /**
   * Back, or the Cancel button.
   */
  @Override
  public void onCancel(DialogInterface dialog)
  {
    super.onCancel(dialog);
    ((ServerConfigDialogListener)getActivity()).onServerConfigCancelled(this);
  }
}
