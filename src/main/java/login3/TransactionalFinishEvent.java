/*
 * Holds an event type plus an optional grant code and authorization, which the one-argument
 * constructor leaves null.
 */
package login3;

import com.quanerex.android.login.AuthorizationInformation;

/**
 * Data class, encapsulates the transactional finish event.
 */
public class TransactionalFinishEvent {

    private final String eventType;

    private String grantCode;

    private AuthorizationInformation authorization;

    public TransactionalFinishEvent(final String eventType) {
        this.eventType = eventType;
    }

    public TransactionalFinishEvent(final String eventType, final String grantCode, AuthorizationInformation credential) {
        this.eventType = eventType;
        this.grantCode = grantCode;
        this.authorization = credential;
    }

    @Override
    public String toString() {
        // Only the event type is printed; the grant code and authorization are left out of the
        // string.
        return "TransactionalFinishEvent{" +
            "eventType=" + eventType +
            '}';
    }
}
