/*
 * Checks that MultiProcessor builds one tracker per detected id through the factory. It also
 * checks that each tracker gets the calls that follow from frames where its id is present or
 * absent.
 */
package com.google.android.gms.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiProcessorTest
{
  private final List<String> events = new ArrayList<>();
  
  private Detector.Detections<String> frame(int... ids)
  {
    SparseArray<String> items = new SparseArray<>();
    for (int id : ids)
    {
      items.put(id, "item" + id);
    }
    return new Detector.Detections<>(items);
  }
  
  /**
   * Logs each factory call. update logs the item passed in with the frame, while missing and done
   * log the item the tracker was made for.
   */
  private Tracker<String> track(final String item)
  {
    final List<String> events = this.events;
    events.add("create " + item);
    return new Tracker<String>()
    {
      @Override
      public void onNewItem(int id, String item) { events.add("new " + id); }
      
      @Override
      public void onUpdate(Detector.Detections<String> detections, String item) { events.add("update " + item); }
      
      @Override
      public void onMissing(Detector.Detections<String> detections) { events.add("missing " + item); }
      
      @Override
      public void onDone() { events.add("done " + item); }
    };
  }
  
  @Test
  public void keepsOneTrackerPerIdAcrossFrames()
  {
    MultiProcessor<String> processor = new MultiProcessor.Builder<String>(this::track).build();
    processor.receiveDetections(frame(1, 2));
    processor.receiveDetections(frame(2));
    processor.receiveDetections(frame(2));
    processor.receiveDetections(frame(1, 2));
    for (int i = 0; i < 3; i++)
    {
      processor.receiveDetections(frame(2));
    }
    processor.release();
    // Trace: item1 misses two frames and gets onMissing twice, then returns and is updated. It
    // then misses three frames, and the third gives done instead of missing. item2 is present in
    // every frame and ends with done on release.
    assertEquals(Arrays.asList("create item1", "new 1", "create item2", "new 2", "update item1", "update item2",
      "missing item1", "update item2", "missing item1", "update item2", "update item1", "update item2",
      "missing item1", "update item2", "missing item1", "update item2", "done item1", "update item2", "done item2"), this.events);
  }
  
  @Test
  public void refusesNullFactory()
  {
    // Passing a null factory to the builder throws at once.
    assertThrows(IllegalArgumentException.class, () -> new MultiProcessor.Builder<String>(null));
  }
}
