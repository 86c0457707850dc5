package com.quanerex.android.networking.bus;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A {@link ConcurrentLinkedQueue} that forces the maximum number of element and deletes the first one when
 * the full capacity, given in the constructor, is reached.
 */
@Deprecated
public class FixedSizeQueue<T> extends ConcurrentLinkedQueue<T> {

  private final int maxSize;
  /**
   * Counted here rather than with size(), which walks the whole ConcurrentLinkedQueue.
   */
  private int currentSize;

  public FixedSizeQueue(int maxSize) {
    super();
    this.maxSize = maxSize;
  }

  @Override
  public synchronized boolean add(T o) {
    // At capacity the oldest element is dropped first. With maxSize 5, the sixth add evicts the
    // first one added.
    if (currentSize == maxSize) {
      poll();
    }

    currentSize++;
    return super.add(o);
  }

  @Override
  public synchronized T poll() {
    if (currentSize > 0) {
      currentSize--;
    }
    return super.poll();
  }

  @Override
  public synchronized boolean removeAll(Collection<?> collection) {
    boolean changed = super.removeAll(collection);
    currentSize = size();
    return changed;
  }

  public int getCurrentSize() {
    return currentSize;
  }

  @Override
  public String toString() {
    return "FixedSizeQueue{" +
            "maxSize=" + maxSize +
            ", currentSize=" + currentSize +
            '}';
  }
}
