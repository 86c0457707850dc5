/*
 * The track receiver type that EventReceiver implements to time tasks.
 */
package events

import app.tracking.receiver.TrackReceiver

interface EventChannel : TrackReceiver
