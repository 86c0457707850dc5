package auth.policy;

/**
 * Represents a disabled access policy.
 * Implements the AccessPolicy interface.
 * This policy always denies access.
 */
public final class DisabledPolicy implements AccessPolicy {
    /**
     * Gives the same result as NeverAllowedPolicy. Only the type tells them apart.
     */
    @Override
    public boolean isAllowed() {
        return false;
    }
}
