// Stand-in for Google Play services' vision Detector, which is not on Maven Central: only its
// nested Detections (one frame's detected items by id) and Processor types.
package com.google.android.gms.vision;

import android.util.SparseArray;

public class Detector<T>
{
  public static class Detections<T>
  {
    private final SparseArray<T> detectedItems;
    
    /**
     * Unlike Play services, holds no frame metadata or detector-operational flag.
     */
    public Detections(SparseArray<T> detectedItems)
    {
      this.detectedItems = detectedItems;
    }
    
    public SparseArray<T> getDetectedItems()
    {
      return this.detectedItems;
    }
  }
  
  public interface Processor<T>
  {
    void release();
    
    void receiveDetections(Detections<T> detections);
  }
}
