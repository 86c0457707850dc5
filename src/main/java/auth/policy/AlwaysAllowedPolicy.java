package auth.policy;

/**
 * A concrete access policy that always grants access.
 * Implements the AccessPolicy interface.
 */
public final class AlwaysAllowedPolicy implements AccessPolicy {
    /**
     * The result ignores all state, so every check through this policy succeeds.
     */
    @Override
    public boolean isAllowed() {
        return true;
    }
}
