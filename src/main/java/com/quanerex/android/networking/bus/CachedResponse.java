/*
 * Holds one undelivered bus event with its call identifier and originating request, stamped with
 * its creation time.
 */
package com.quanerex.android.networking.bus;

import com.quanerex.android.networking.Request;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Date;

@Deprecated
public class CachedResponse implements Comparable<CachedResponse> {
  private final int identifier;
  private final Object event;
  private final Date timestamp;
  private final Request request;

  public CachedResponse(int identifier, Object event, Request request) {
    this.identifier = identifier;
    this.event = event;
    this.request = request;
    // The creation time is the only ordering key, and compareTo puts older responses first.
    this.timestamp = new Date();
  }

  @Override
  @SuppressFBWarnings(value = "EQ_COMPARETO_USE_OBJECT_EQUALS", justification = "We use this to order them by date")
  public int compareTo(CachedResponse cachedResponse) {
    // Ordering uses time alone, so two different responses created in the same millisecond compare
    // as equal.
    return timestamp.compareTo(cachedResponse.getTimestamp());
  }

  public Object getEvent() {
    return event;
  }

  public int getIdentifier() {
    return identifier;
  }

  public Request getRequest() {
    return request;
  }

  public Date getTimestamp() {
    // Returns a copy so callers cannot change the stored timestamp.
    return new Date(timestamp.getTime());
  }

  @Override
  public String toString() {
    return "CachedResponse{" +
            "identifier=" + identifier +
            ", event=" + event +
            ", timestamp=" + timestamp +
            ", request=" + request +
            '}';
  }
}
