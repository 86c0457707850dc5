/*
 * Carries a login request failure as a type string plus optional content. It extends Throwable
 * directly rather than RuntimeException, so it is a checked exception that callers must declare or
 * catch.
 */
package com.quanerex.android.login.api;

public class LoginRequestException extends Throwable {

    private String content;

    private final String exceptionType;

    public LoginRequestException(final String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public LoginRequestException(final String exceptionType, final String content) {
        this.exceptionType = exceptionType;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    @Override
    public String toString() {
        // Only the type is reported here; content is left out.
        return "LoginRequestException{" +
            "exceptionType=" + exceptionType +
            '}';
    }
}
