// Stand-in for Google Play services' vision Detector.Processor, which is not on Maven Central.
package com.google.android.gms.vision;

public interface Detector$Processor<T>
{
  void release();
  
  void receiveDetections(Detector$Detections<T> detections);
}
