/*
 * Marker interface with no members, so implementing it adds nothing.
 */
package com.quanerex.android.metrics;

public interface Trackable {
}
