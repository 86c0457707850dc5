package app.security;

import java.util.Set;

import kotlin.collections.m0;

public final class TrustedPackages {

    public static final TrustedPackages INSTANCE = new TrustedPackages();

    /**
     * Built once when the class loads, from the two package names listed below.
     */
    private static final Set<String> trustedPackages;

    private TrustedPackages() {
    }

    public static final Set<String> getTrustedPackages() {
        return trustedPackages;
    }

    static {
        trustedPackages = m0.i(new String[]{"com.quanerex", "com.mercadopago.wallet"});
    }
}
