/*
 * Immutable pairing of an integer code and a message; only the code has a getter.
 */
package app.network8;

public class ErrorInfo {
    private final int code;
    private final String message;

    public ErrorInfo(final int code, final String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
