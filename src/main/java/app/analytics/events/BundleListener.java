/*
 * Callback contract receiving a payload string with either a Bundle or a BundleEventListener.
 */
package app.analytics.events;

import android.os.Bundle;

import events2.BundleEventListener;

public interface BundleListener {

  void onBundle(String payload, Bundle bundle);

  void onPayload(String payload, BundleEventListener listener);
}
