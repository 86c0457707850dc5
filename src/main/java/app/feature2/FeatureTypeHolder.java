/*
 * Keeps one static UserDataKey typed to AlwaysEnabledFeature, and every getTypeToken call returns
 * that same instance.
 */
package app.feature2;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;

public final class FeatureTypeHolder {
    private static final CallableDescriptor.UserDataKey<AlwaysEnabledFeature> typeToken = new CallableDescriptor.UserDataKey<AlwaysEnabledFeature>() {
    };

    public static final CallableDescriptor.UserDataKey<AlwaysEnabledFeature> getTypeToken() {
        return typeToken;
    }
}
