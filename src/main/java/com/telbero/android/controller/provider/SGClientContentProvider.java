/*
 * Supplies a fixed authority string, and every call returns the same constant.
 */
package com.telbero.android.controller.provider;

public class SGClientContentProvider
{
  public static String getAuthority()
  {
    return "com.telbero.android.app10656.provider";
  }
}
