/*
 * Pairs a failure reason with the id of the component it targets; ChallengeViewModel reads reason
 * directly and turns both into show_error_component actions.
 */
package com.quanerex.android.remedy.prinolin.core.base;

public class ComponentError {

    protected final String reason;

    protected final String toComponentId;

    public ComponentError(
            String reason,
            String toComponentId
    ) {
        this.reason = reason;
        this.toComponentId = toComponentId;
    }

    public String getToComponentId() {
        return toComponentId;
    }
}
