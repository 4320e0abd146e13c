/*
 * A plain FrameLayout with the constructor that layout inflation uses, so layouts can declare it.
 */
package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SGInterjectionOverlay
  extends FrameLayout
{
  public SGInterjectionOverlay(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
