package com.quanerex.android.networking;

import com.google.gson.JsonSyntaxException;
import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.networking.common.ParsingException;
import com.quanerex.android.networking.exception.RequestException;
import com.quanerex.android.networking.exception.RequestFailure;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to deal with response errors.
 */
@Deprecated
public final class ErrorUtils {

    private static final int SERVER_ERROR_CODE = 500;

    private ErrorUtils() {
        // Utils : No instance
    }

    /**
     * True when any target class, or a subclass of it, appears anywhere in the cause chain of e,
     * including e itself.
     */
    private static boolean anyOf(final RequestException e, final Class[] targets) {
        boolean found = false;

        for (Class t : targets) {
            if (indexOfType(e, t, 0, true) != -1) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Parses a {@link RequestException} and extracts a proper message to be displayed.
     * If you want to use a parser different to the {@link Error}, modify this method to
     * parse the error in the way you need.
     *
     * @param e The exception to be parsed.
     * @return The message received from the exception.
     */
    public static String getErrorMessage(final RequestException e) {
        // Returns null when the cause is not a RequestFailure, when the body parses to null, or
        // when parsing fails. Callers must handle null.
        String errorMessage = null;
        if (e.getCause() instanceof RequestFailure) {
            RequestFailure requestFailure = (RequestFailure) e.getCause();

            try {
                Error error = (Error) ParserFactory
                    .getDefault()
                    .fromJson(requestFailure.getResponse().getContent(), Error.class);
                if (error != null) {
                    errorMessage = error.getMessage();
                }
            } catch (ParsingException | JsonSyntaxException ex) {
                // Problems when parsing the error
                Log.errorThrowable(ErrorUtils.class.getSimpleName(), "Error while parsing error", ex);
            }
        }

        return errorMessage;
    }

    /**
     * Gets the error type of a {@link RequestException} {@code e}. That error can be a server error
     * (for status codes in range 5xx), a client error, a cancel occurred or a network error.
     *
     * @param e The exception to extract the error type.
     * @return The error type of the exception.
     */
    public static ErrorType getErrorType(final RequestException e) {
        final ErrorType type;

        // Cancellation is checked first and across the whole chain. An interrupted request is
        // therefore CANCELED even if it also wraps a RequestFailure.
        if (anyOf(e, new Class[] {
            InterruptedIOException.class, InterruptedException.class })) {
            type = ErrorType.CANCELED;
        } else if (e.getCause() instanceof RequestFailure) {
            RequestFailure requestFailure = (RequestFailure) e.getCause();
            // A status of 500 or above maps to SERVER. Anything lower, for example 404 or 302,
            // maps to CLIENT.
            type = requestFailure.getResponse().getStatusCode() >= SERVER_ERROR_CODE ?
                ErrorType.SERVER : ErrorType.CLIENT;
        } else {
            // Any other cause, including none at all, is reported as NETWORK.
            type = ErrorType.NETWORK;
        }

        return type;
    }

    /**
     * Walks the cause chain starting at throwable. The contains check stops the walk on a cycle: A
     * caused by B caused by A gives [A, B].
     */
    private static List<Throwable> getThrowableList(Throwable throwable) {
        final List<Throwable> list = new ArrayList<>();
        while (throwable != null && !list.contains(throwable)) {
            list.add(throwable);
            throwable = throwable.getCause();
        }

        return list;
    }

    private static Throwable[] getThrowables(final Throwable throwable) {
        final List<Throwable> list = getThrowableList(throwable);
        return list.toArray(new Throwable[list.size()]);
    }

    /**
     * Returns the index of the first throwable at or after fromIndex whose class equals type. When
     * subclass is true, a subclass of type also matches. Returns -1 when nothing matches, when
     * either argument is null, or when fromIndex is past the end. A negative fromIndex is treated
     * as 0.
     */
    private static int indexOfType(final Throwable throwable, final Class<?> type, int fromIndex, final boolean subclass) {
        int sortedIndexOf = -1;
        if (throwable != null && type != null) {
            if (fromIndex < 0) {
                fromIndex = 0;
            }

            final Throwable[] throwables = getThrowables(throwable);
            if (fromIndex < throwables.length) {
                if (subclass) {
                    for (int i = fromIndex; i < throwables.length; ++i) {
                        if (type.isAssignableFrom(throwables[i].getClass())) {
                            sortedIndexOf = i;
                            break;
                        }
                    }
                } else {
                    for (int i = fromIndex; i < throwables.length; ++i) {
                        if (type.equals(throwables[i].getClass())) {
                            sortedIndexOf = i;
                            break;
                        }
                    }
                }
            }
        }

        return sortedIndexOf;
    }

    /**
     * Type of an error. Possible values may be:
     * {@link #SERVER ErrorType.SERVER}: in server error.
     * {@link #NETWORK ErrorType.NETWORK}: in network error.
     * {@link #CANCELED ErrorType.CANCELED}: when cancel occurred.
     * {@link #CLIENT ErrorType.CLIENT}: in client error.
     */
    public enum ErrorType {
        SERVER, NETWORK, CANCELED, CLIENT
    }
}
