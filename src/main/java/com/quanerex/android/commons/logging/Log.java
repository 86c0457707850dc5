package com.quanerex.android.commons.logging;

import java.util.Formatter;
import java.util.IllegalFormatException;

/**
 * Abstraction over {@link android.util.Log} that filters messages by {@link LogLevel}.
 */
public class Log {

    /**
     * Longest tag kept; longer names are cut, e.g. a 30-character class name keeps its first 23
     * characters.
     */
    private static final int MAX_TAG_LENGTH = 23;
    private static Log instance;

    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR,
        NONE
    }

    /**
     * Messages below this level are dropped; with INFO, debug and debugThrowable print nothing.
     */
    private LogLevel level = LogLevel.INFO;

    /**
     * Logs a debug message.
     *
     * @param tag Source of the log tag, see {@link #getTag(Object)}.
     * @param message The message to be logged.
     */
    public static void debug(final Object tag, final String message) {
        if (isLoggable(LogLevel.DEBUG)) {
            android.util.Log.d(getTag(tag), message == null ? "null" : message);
        }
    }

    /**
     * Logs a debug message with a {@link Throwable}.
     *
     * @param tag Source of the log tag, see {@link #getTag(Object)}.
     * @param message The message to be logged.
     * @param tr Throwable raised
     */
    public static void debugThrowable(final Object tag, final String message, final Throwable tr) {
        if (isLoggable(LogLevel.DEBUG)) {
            android.util.Log.d(getTag(tag), message == null ? "null" : message, tr);
        }
    }

    /**
     * Logs an error message.
     *
     * @param tag Source of the log tag, see {@link #getTag(Object)}.
     * @param message The message to be logged.
     */
    public static void error(final Object tag, final String message) {
        if (isLoggable(LogLevel.ERROR)) {
            android.util.Log.e(getTag(tag), message == null ? "null" : message);
        }
    }

    /**
     * Logs an error message with a {@link Throwable}.
     *
     * @param tag Source of the log tag, see {@link #getTag(Object)}.
     * @param message The message to be logged.
     * @param tr Throwable raised
     */
    public static void errorThrowable(final Object tag, final String message,
        final Throwable tr) {
        if (isLoggable(LogLevel.ERROR)) {
            android.util.Log.e(getTag(tag), message == null ? "null" : message, tr);
        }
    }

    /**
     * Logs an error message with given parameters.
     *
     * @param tag Source of the log tag, see {@link #getTag(Object)}.
     * @param format to add to the resultant message.
     * @param args to add to the resultant message,
     */
    public static void errorFormat(final Object tag, final String format,
        final Object... args) {
        if (isLoggable(LogLevel.ERROR)) {
            // A null format logs the text "null" instead of failing.
            android.util.Log.e(getTag(tag), format == null ? "null" : format(format, args));
        }
    }

    private static String format(final String format, final Object[] args) {
        String result;
        // The Formatter is closed by try-with-resources; a bad pattern or argument mismatch logs a
        // fallback text instead of throwing to the caller.
        try (final Formatter formatter = new Formatter()) {
            result = formatter.format(format, args).toString();
        } catch (final IllegalFormatException | IllegalStateException ex) {
            result = "Can't display original log message due to an exception: " + ex.getMessage();
        }
        return result;
    }

    private static Log getInstance() {
        if (instance == null) {
            instance = new Log();
        }
        return instance;
    }

    /**
     * Gives name to the tag on logs: the String itself, or else the simple class name of the object,
     * cut to {@link #MAX_TAG_LENGTH} characters.
     *
     * @param tag Source of the log tag.
     * @return The tag to log with.
     */
    private static String getTag(final Object tag) {
        // A null tag throws NullPointerException here; passing this as tag gives the caller's
        // simple class name.
        final String name = (tag instanceof String) ? ((String) tag) : tag.getClass().getSimpleName();
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }

    /**
     * Logs a message with given parameters.
     *
     * @param tag Source of the log tag, see {@link #getTag(Object)}.
     * @param format to add to the resultant message.
     * @param args to add to the resultant message,
     */
    public static void infoFormat(final Object tag, final String format,
        final Object... args) {
        if (isLoggable(LogLevel.INFO)) {
            android.util.Log.i(getTag(tag), format == null ? "null" : format(format, args));
        }
    }

    /**
     * Logs a warning message.
     *
     * @param tag Source of the log tag, see {@link #getTag(Object)}.
     * @param message The message to be logged.
     */
    public static void warning(final Object tag, final String message) {
        if (isLoggable(LogLevel.WARNING)) {
            android.util.Log.w(getTag(tag), message == null ? "null" : message);
        }
    }

    /**
     * Logs an informational message.
     *
     * @param tag Source of the log tag, see {@link #getTag(Object)}.
     * @param message The message to be logged.
     */
    public static void info(final Object tag, final String message) {
        if (isLoggable(LogLevel.INFO)) {
            android.util.Log.i(getTag(tag), message == null ? "null" : message);
        }
    }

    private static boolean isLoggable(final LogLevel level) {
        // Compares enum ordinals, so LogLevel order matters; NONE is above every message level and
        // silences all output.
        return level.ordinal() >= getInstance().level.ordinal();
    }

    @Override
    public String toString() {
        return "Log{" + "logLevel=" + level + '}';
    }
}
