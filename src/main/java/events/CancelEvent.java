package events;

/**
 * Posted on the event bus when a screen that a login screen started for a result was cancelled.
 */
public class CancelEvent {
}
