package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Keeps one Tracker per detection id across frames. Each frame adds trackers for new ids, ages or
 * drops ids that were not detected, then updates the ids that were.
 */
public class MultiProcessor<T>
  implements Detector$Processor<T>
{
  MultiProcessor$Factory<T> factory;
  private SparseArray<MultiProcessor$TrackedItem> trackedItems = new SparseArray();
  // an item missing for this many consecutive frames is released
  private int missedFrameLimit = 3;
  
  /**
   * Instances come from the Builder, which always sets a non-null factory first.
   */
  MultiProcessor() {}
  
  private void addNewItems(Detector$Detections<T> detections)
  {
    SparseArray<T> detectedItems = detections.getDetectedItems();
    for (int i = 0; i < detectedItems.size(); i++)
    {
      int k = detectedItems.keyAt(i);
      T item = detectedItems.valueAt(i);
      // Ids already tracked keep their existing tracker. Only unseen ids get a new one from the
      // factory.
      if (this.trackedItems.get(k) == null)
      {
        MultiProcessor$TrackedItem trackedItem = new MultiProcessor$TrackedItem(this);
        trackedItem.tracker = this.factory.create(item);
        trackedItem.tracker.onNewItem(k, item);
        this.trackedItems.append(k, trackedItem);
      }
    }
  }
  
  private void removeStaleItems(Detector$Detections<T> detections)
  {
    SparseArray<T> detectedItems = detections.getDetectedItems();
    HashSet<Integer> removedIds = new HashSet<Integer>();
    // New ids were added from this same frame, so this loop never ages them. With a limit of 3, an
    // absent id gets onMissing on misses 1 and 2, then onDone on miss 3.
    for (int i = 0; i < this.trackedItems.size(); i++)
    {
      int j = this.trackedItems.keyAt(i);
      if (detectedItems.get(j) == null)
      {
        MultiProcessor$TrackedItem trackedItem = this.trackedItems.valueAt(i);
        trackedItem.missedFrames = (1 + trackedItem.missedFrames);
        if (trackedItem.missedFrames >= this.missedFrameLimit)
        {
          trackedItem.tracker.onDone();
          removedIds.add(Integer.valueOf(j));
        }
        else
        {
          trackedItem.tracker.onMissing(detections);
        }
      }
    }
    // Deletion waits until after the loop because deleting inside it would shift the indices being
    // walked.
    Iterator<Integer> iterator = removedIds.iterator();
    while (iterator.hasNext())
    {
      Integer removedId = iterator.next();
      this.trackedItems.delete(removedId);
    }
  }
  
  private void updateItems(Detector$Detections<T> detections)
  {
    SparseArray<T> detectedItems = detections.getDetectedItems();
    for (int i = 0; i < detectedItems.size(); i++)
    {
      int j = detectedItems.keyAt(i);
      T item = detectedItems.valueAt(i);
      // Never null here, because addNewItems already ran for this frame and tracked every detected
      // id.
      MultiProcessor$TrackedItem trackedItem = this.trackedItems.get(j);
      trackedItem.missedFrames = 0;
      trackedItem.tracker.onUpdate(detections, item);
    }
  }
  
  @Override
  public void release()
  {
    // Every remaining tracker gets onDone before the map is emptied.
    for (int i = 0; i < this.trackedItems.size(); i++) {
      this.trackedItems.valueAt(i).tracker.onDone();
    }
    this.trackedItems.clear();
  }
  
  @Override
  public void receiveDetections(Detector$Detections<T> detections)
  {
    // Keep this order. Adding first guarantees the lookup in updateItems, and removing before
    // updating means a detected id has its miss count reset.
    addNewItems(detections);
    removeStaleItems(detections);
    updateItems(detections);
  }
}
