/*
 * Turns a failure into an immutable error model with a type, a message and an HTTP status. convert
 * maps the throwable's class onto one of the three type constants and fills the fields through
 * Builder. The private constructor then copies those fields into the final instance.
 */
package com.quanerex.android.user_blocker.dtos.responses;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.core.networking.exceptions.NoConnectivityException;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

@Model
public final class ErrorResponse {
    public static final String CONNECTION_ERROR = "CONNECTION_ERROR";
    public static final String SERVICE_ERROR = "SERVICE_ERROR";
    public static final String TIMEOUT_ERROR = "TIMEOUT_ERROR";
    public final String message;
    /**
     * Stays 0 unless the error came from an HttpException.
     */
    public final int status;
    public final String type;

    private ErrorResponse(Builder builder) {
        this.type = builder.errorType;
        this.message = builder.errorMessage;
        this.status = builder.errorStatus;
    }

    public static ErrorResponse convert(Throwable throwable) {
        // The message is the throwable's toString, so it includes the class name, and a null
        // throwable throws here.
        Builder builder = new Builder().withMessage(throwable.toString());
        // Example: an HTTP 404 gives SERVICE_ERROR with status 404, while any unrecognised
        // throwable also falls back to SERVICE_ERROR but keeps status 0.
        if (throwable instanceof HttpException) {
            builder.withErrorType(SERVICE_ERROR).withStatus(((HttpException) throwable).code());
        } else if (throwable instanceof NoConnectivityException) {
            builder.withErrorType(CONNECTION_ERROR);
        } else if (throwable instanceof SocketTimeoutException) {
            builder.withErrorType(TIMEOUT_ERROR);
        } else {
            builder.withErrorType(SERVICE_ERROR);
        }
        return builder.build();
    }

    @Override // java.lang.Object
    public String toString() {
        return "ErrorResponse{type=" + this.type + ", message='" + this.message + "', status=" + this.status + '}';
    }

    /**
     * A mutable holder for the fields. Each with method returns the same builder for chaining, and
     * every build call creates a new instance from the current values.
     */
    public static final class Builder {
        String errorMessage;
        int errorStatus;
        String errorType;

        public Builder withMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder withErrorType(String errorType) {
            this.errorType = errorType;
            return this;
        }

        public Builder withStatus(int status) {
            this.errorStatus = status;
            return this;
        }

        public ErrorResponse build() {
            return new ErrorResponse(this);
        }

        @Override // java.lang.Object
        public String toString() {
            return "Builder{errorType=" + this.errorType + ", errorMessage='" + this.errorMessage + "', errorStatus=" + this.errorStatus + '}';
        }
    }
}
