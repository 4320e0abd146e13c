package com.google.android.gms.vision;

/**
 * Makes the tracker for an id that MultiProcessor sees for the first time.
 */
public interface MultiProcessor$Factory<T>
{
  Tracker<T> create(T item);
}
