// Stand-in for Google Play services' vision Detector.Detections, which is not on Maven Central:
// one frame's detected items by id.
package com.google.android.gms.vision;

import android.util.SparseArray;

public class Detector$Detections<T>
{
  private final SparseArray<T> detectedItems;
  
  public Detector$Detections(SparseArray<T> detectedItems)
  {
    this.detectedItems = detectedItems;
  }
  
  public SparseArray<T> getDetectedItems()
  {
    return this.detectedItems;
  }
}
