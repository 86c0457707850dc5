/*
 * Holds a set of two package names, built once in a static initializer with Kotlin's setOf. The
 * public field and getPackageNames both return that same set object.
 */
package app.security;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class TrustedPackages {

    public static final TrustedPackages INSTANCE = new TrustedPackages();

    public static final Set<String> trustedPackages;

    private TrustedPackages() {
    }

    public static final Set<String> getPackageNames() {
        return trustedPackages;
    }

    static {
        trustedPackages = SetsKt.setOf(new String[]{"com.quanerex", "com.mercadopago.wallet"});
    }
}
