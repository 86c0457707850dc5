package app.ui.policy;

/**
 * The kind of a policy singleton.
 */
public interface Policy {
}
