package com.quanerex.android.commons.utils.logging;

import java.util.Formatter;
import java.util.IllegalFormatException;

/**
 * Log manager with custom log levels.
 */
@Deprecated(since = "38", forRemoval = true)
public class Log {

    private static final int MAX_TAG_LENGTH = 23;
    private static Log instance;

    /**
     * An enum class representing the level of log hierarchy.
     */
    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR,
        NONE;

        LogLevel() {
        }
    }

    private LogLevel level;

    public Log() {
        level = LogLevel.INFO;
    }

    /**
     * Debug log method which will throw the debug logcat to its own subscribed tags.
     *
     * @param tag     Unique identifier of the logging event.
     * @param message Somthing that wants to be logged.
     */
    public static void debug(Object tag, String message) {
        if (isLoggable(LogLevel.DEBUG)) {
            android.util.Log.d(getTag(tag), message == null ? "null" : message);
        }
    }

    /**
     * Debug log method which will throw the debug logcat to its own subscribed tags.
     *
     * @param tag       Unique identifier of the logging event.
     * @param message   Somthing that wants to be logged.
     * @param throwable Whenever surface log for exceptions.
     */
    public static void debugThrowable(Object tag, String message, Throwable throwable) {
        if (isLoggable(LogLevel.DEBUG)) {
            android.util.Log.d(getTag(tag), message == null ? "null" : message, throwable);
        }
    }

    /**
     * Debug log method which will throw the debug logcat to its own subscribed tags.
     *
     * @param tag     Unique identifier of the logging event.
     * @param message Somthing that wants to be logged.
     * @param args    The args that will be placed in the message replacing the original message.
     */
    public static void debugFormatted(Object tag, String message, Object... args) {
        if (isLoggable(LogLevel.DEBUG)) {
            android.util.Log.d(getTag(tag), message == null ? "null" : formatMessage(message, args));
        }
    }

    /**
     * Error log method which will throw the error logcat to its own subscribed tags.
     *
     * @param tag     Unique identifier of the logging event.
     * @param message Somthing that wants to be logged.
     */
    public static void error(Object tag, String message) {
        if (isLoggable(LogLevel.ERROR)) {
            android.util.Log.e(getTag(tag), message == null ? "null" : message);
        }
    }

    /**
     * Error log method which will throw the error logcat to its own subscribed tags.
     *
     * @param tag       Unique identifier of the logging event.
     * @param message   Somthing that wants to be logged.
     * @param throwable Whenever surface log for exceptions.
     */
    public static void errorThrowable(Object tag, String message, Throwable throwable) {
        if (isLoggable(LogLevel.ERROR)) {
            android.util.Log.e(getTag(tag), message == null ? "null" : message, throwable);
        }
    }

    /**
     * Error log method which will throw the error logcat to its own subscribed tags.
     *
     * @param tag     Unique identifier of the logging event.
     * @param message Somthing that wants to be logged.
     * @param args    The args that will be placed in the message replacing the original message.
     */
    public static void errorFormatted(Object tag, String message, Object... args) {
        if (isLoggable(LogLevel.ERROR)) {
            android.util.Log.e(getTag(tag), message == null ? "null" : formatMessage(message, args));
        }
    }

    /**
     * Format message
     *
     * @param message The message
     * @param args    The args to be format in the message
     * @return String with message formatted or a generic message in case of a error.
     */
    private static String formatMessage(String message, Object[] args) {
        String formattedMessage;

        try (Formatter formatter = new Formatter()) {
            formattedMessage = formatter.format(message, args).toString();
        } catch (IllegalFormatException | IllegalStateException e) {
            formattedMessage = "Can't display original log message due to an exception: " + e.getMessage();
        }

        return formattedMessage;
    }

    /**
     * Singleton implementation.
     *
     * @return Log instance.
     */
    private static Log getInstance() {
        if (instance == null) {
            instance = new Log();
        }
        return instance;
    }

    /**
     * {@inheritDoc}
     *
     * @return a {@link String} representing the state of {@link Log}
     */
    @Override
    public String toString() {
        return "Log{" +
                "logLevel=" + level +
                '}';
    }

    /**
     * Returns the tag that will be used on the LogCat.
     *
     * @param tag The tag.
     * @return string for log with the correct tag.
     */
    private static String getTag(Object tag) {
        String logTag = tag instanceof String ? (String) tag : tag.getClass().getSimpleName();

        // Logcat tags are limited to MAX_TAG_LENGTH characters
        return logTag.length() > MAX_TAG_LENGTH ? logTag.substring(0, MAX_TAG_LENGTH) : logTag;
    }

    /**
     * Whenever the method is logged or not will depend on the level of the aggregator log will be greater or equals then
     * the argument.
     *
     * @param level level to check against.
     * @return whenever this object logs the passed level.
     */
    private static boolean isLoggable(LogLevel level) {
        return level.ordinal() >= getInstance().level.ordinal();
    }
}
