/*
 * Keeps one Tracker per detected item id across frames and feeds each tracker its events.
 * receiveDetections runs three passes in a fixed order. First it adds trackers for ids not seen
 * before, then it counts misses for tracked ids absent from this frame and drops those past the
 * limit, and last it updates every id present in this frame. Trackers are built by the Factory
 * that the Builder requires, and trackedItems is the only state shared between passes and frames.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.Iterator;

public class MultiProcessor<T>
  implements Detector.Processor<T>
{
  /**
   * Set only through Builder, which rejects null, so create can be called without a null check.
   */
  Factory<T> factory;
  /**
   * Maps each tracked id to its tracker and its current run of missed frames.
   */
  private SparseArray<TrackedItem> trackedItems = new SparseArray<>();
  // an item missing for this many consecutive frames is released
  private int missedFrameLimit = 3;
  
  MultiProcessor() {}
  
  /**
   * Runs before the other two passes, so every id in this frame has an entry by the time
   * updateItems looks it up.
   */
  private void addNewItems(Detector.Detections<T> detections)
  {
    SparseArray<T> detectedItems = detections.getDetectedItems();
    for (int i = 0; i < detectedItems.size(); i++)
    {
      int id = detectedItems.keyAt(i);
      T item = detectedItems.valueAt(i);
      if (this.trackedItems.get(id) == null)
      {
        TrackedItem trackedItem = new TrackedItem(this);
        trackedItem.tracker = this.factory.create(item);
        trackedItem.tracker.onNewItem(id, item);
        this.trackedItems.append(id, trackedItem);
      }
    }
  }
  
  /**
   * With the limit at 3, an item absent for two frames gets onMissing with counts 1 and 2, and on
   * the third it gets onDone and is dropped; reappearing earlier resets the count in updateItems.
   */
  private void removeStaleItems(Detector.Detections<T> detections)
  {
    SparseArray<T> detectedItems = detections.getDetectedItems();
    HashSet<Integer> removedIds = new HashSet<Integer>();
    for (int i = 0; i < this.trackedItems.size(); i++)
    {
      int id = this.trackedItems.keyAt(i);
      if (detectedItems.get(id) == null)
      {
        TrackedItem trackedItem = this.trackedItems.valueAt(i);
        trackedItem.missedFrames++;
        if (trackedItem.missedFrames >= this.missedFrameLimit)
        {
          trackedItem.tracker.onDone();
          removedIds.add(id);
        }
        else
        {
          trackedItem.tracker.onMissing(detections);
        }
      }
    }
    // Deletion waits until the index-based scan over trackedItems has finished, so the scan does
    // not change the map it is walking.
    Iterator<Integer> iterator = removedIds.iterator();
    while (iterator.hasNext())
    {
      Integer removedId = iterator.next();
      this.trackedItems.delete(removedId);
    }
  }
  
  /**
   * The lookup cannot return null here because addNewItems has already created an entry for every
   * detected id.
   */
  private void updateItems(Detector.Detections<T> detections)
  {
    SparseArray<T> detectedItems = detections.getDetectedItems();
    for (int i = 0; i < detectedItems.size(); i++)
    {
      int id = detectedItems.keyAt(i);
      T item = detectedItems.valueAt(i);
      TrackedItem trackedItem = this.trackedItems.get(id);
      trackedItem.missedFrames = 0;
      trackedItem.tracker.onUpdate(detections, item);
    }
  }
  
  /**
   * After this every id counts as new again, so a later frame starts fresh trackers through the
   * factory.
   */
  @Override
  public void release()
  {
    for (int i = 0; i < this.trackedItems.size(); i++) {
      this.trackedItems.valueAt(i).tracker.onDone();
    }
    this.trackedItems.clear();
  }
  
  @Override
  public void receiveDetections(Detector.Detections<T> detections)
  {
    addNewItems(detections);
    removeStaleItems(detections);
    updateItems(detections);
  }
  
  /**
   * build hands back the processor made with the Builder, so calling it twice yields the same
   * instance.
   */
  public static class Builder<T>
  {
    private MultiProcessor<T> processor = new MultiProcessor<>();
    
    public Builder(Factory<T> factory)
    {
      if (factory == null) {
        throw new IllegalArgumentException("No factory supplied.");
      }
      this.processor.factory = factory;
    }
    
    public MultiProcessor<T> build()
    {
      return this.processor;
    }
  }
  
  /**
   * Makes the tracker for an id that MultiProcessor sees for the first time.
   */
  public interface Factory<T>
  {
    Tracker<T> create(T item);
  }
  
  /**
   * missedFrames starts at 0 and counts consecutive frames without this id.
   */
  private static class TrackedItem
  {
    final MultiProcessor processor;
    Tracker tracker;
    int missedFrames;
    
    TrackedItem(MultiProcessor processor)
    {
      this.processor = processor;
      this.missedFrames = 0;
    }
  }
}
