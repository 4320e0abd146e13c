package com.google.android.gms.vision;

public class MultiProcessor$Builder<T>
{
  private MultiProcessor<T> processor = new MultiProcessor();
  
  /**
   * A null factory is rejected here, so addNewItems can always call create.
   */
  public MultiProcessor$Builder(MultiProcessor$Factory<T> factory)
  {
    if (factory == null) {
      throw new IllegalArgumentException("No factory supplied.");
    }
    this.processor.factory = factory;
  }
  
  /**
   * Each call returns the same processor instance.
   */
  public MultiProcessor<T> build()
  {
    return this.processor;
  }
}
