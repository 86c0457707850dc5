package navigation;

/**
 * How a screen is opened: its transition ("push", "present", "none"), whether it starts a new
 * task and whether a link may leave the app.
 */
public final class IntentOptions {

    private final String transition;
    private final boolean newTask;
    private final boolean external;

    IntentOptions(final Builder builder) {
        transition = builder.transition;
        newTask = builder.newTask;
        external = builder.external;
    }

    public String getTransition() {
        return transition;
    }

    public boolean isNewTask() {
        return newTask;
    }

    public boolean isExternal() {
        return external;
    }

    public static final class Builder {
        String transition;
        boolean newTask;
        boolean external;

        public Builder setTransition(final String transition) {
            this.transition = transition;
            return this;
        }

        /**
         * The transition a deep link is rendered with.
         */
        public Builder renderMode(final String renderMode) {
            return setTransition(renderMode);
        }

        public Builder setNewTask(final boolean newTask) {
            this.newTask = newTask;
            return this;
        }

        public Builder external(final Boolean external) {
            this.external = Boolean.TRUE.equals(external);
            return this;
        }

        public IntentOptions build() {
            return new IntentOptions(this);
        }
    }
}
