package auth.policy;

/**
 * A concrete access policy that never grants access.
 * Implements the AccessPolicy interface.
 */
public final class NeverAllowedPolicy implements AccessPolicy {
    /**
     * Denies unconditionally, with the same result as DisabledPolicy.
     */
    @Override
    public boolean isAllowed() {
        return false;
    }
}
