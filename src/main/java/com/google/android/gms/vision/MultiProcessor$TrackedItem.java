package com.google.android.gms.vision;

/**
 * Pairs a tracker with its count of consecutive frames without a detection. The count is reset to
 * 0 whenever the id is detected again.
 */
class MultiProcessor$TrackedItem
{
  final MultiProcessor processor;
  Tracker tracker;
  int missedFrames;
  
  MultiProcessor$TrackedItem(MultiProcessor processor)
  {
    this.processor = processor;
    this.missedFrames = 0;
  }
}
