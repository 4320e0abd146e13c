package com.telbero.android.lib.push;

/**
 * Marks the app's push message services.
 */
public interface PushService {}
