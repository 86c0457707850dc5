/*
 * Single-method contract that reports whether a feature is switched on.
 */
package app.features;

public interface FeatureToggle {
    boolean isEnabled();
}
