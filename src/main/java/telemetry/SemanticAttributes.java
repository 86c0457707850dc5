package telemetry;

import attributes.AttributeKey;

/**
 * Semantic attributes for the telemetry API.
 */
public final class SemanticAttributes {

    /**
     * The error.type attribute key.
     */
    public static final AttributeKey<String> errorType = AttributeKey.stringKey("error.type");

    /**
     * The http.request.resend_count attribute key.
     */
    public static final AttributeKey<Long> httpRequestResendCount = AttributeKey.longKey("http"
            + ".request.resend_count");
}
