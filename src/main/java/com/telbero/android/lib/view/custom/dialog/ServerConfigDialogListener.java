/*
 * Confirmation arrives after the new values are saved and in effect; cancellation arrives after
 * the dialog is cancelled.
 */
package com.telbero.android.lib.view.custom.dialog;

/**
 * Implemented by the activity that shows the server configuration dialog.
 */
public interface ServerConfigDialogListener
{
  void onServerConfigConfirmed(SGServerConfigDialog dialog);
  
  void onServerConfigCancelled(SGServerConfigDialog dialog);
}
