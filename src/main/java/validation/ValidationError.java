package validation;

/**
 * An action that a validation asks the screen to take on one component ("show", "hide",
 * "enable", "disable", "show_error_component"…), with the reason to show, or the kind of
 * fallback text (see StringResolver) when there is no reason.
 */
public class ValidationError {

    private final String componentId;
    private final String action;
    private final String reason;
    private final int fallbackReason;

    ValidationError(Builder builder) {
        componentId = builder.componentId;
        action = builder.action;
        reason = builder.reason;
        fallbackReason = builder.fallbackReason;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getAction() {
        return action;
    }

    public String getReason() {
        return reason;
    }

    public int getFallbackReason() {
        return fallbackReason;
    }

    public static class Builder {
        private final String componentId;
        private final String action;
        private String reason;
        private int fallbackReason;

        public Builder(String componentId, String action) {
            this.componentId = componentId;
            this.action = action;
        }

        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder setDuration(int fallbackReason) {
            this.fallbackReason = fallbackReason;
            return this;
        }

        public ValidationError build() {
            return new ValidationError(this);
        }
    }
}
