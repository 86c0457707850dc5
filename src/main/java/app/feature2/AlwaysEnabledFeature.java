/*
 * Feature descriptor base whose isEnabled always returns true for every subclass.
 */
package app.feature2;

public abstract class AlwaysEnabledFeature extends FeatureDescriptor{
    @Override
    public boolean isEnabled() {
        return true;
    }
}
