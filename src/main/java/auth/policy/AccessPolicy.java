package auth.policy;

/**
 * Says whether an access is allowed.
 */
public interface AccessPolicy {

    boolean isAllowed();
}
