/*
 * Declares error logging with an exception, event logging with a source file, and flushing.
 */
package logging;

public interface Logger2 {

  void logError(String message, Exception e);

  void flush();

  void logEvent(String event, String sourceFile);
}
