/*
 * Maps client ids and short platform ids to platform entries, each with an id, an app id and an
 * app name. Both lookups ignore case, and any input that matches nothing resolves to the "ml"
 * entry.
 */
package com.quanerex.android.login;

import android.text.TextUtils;

public enum Platform {
    MERCADO_LIBRE("ml", "<APP_ID_1>", "Shopfront"),
    MERCADO_PAGO("mp", "<APP_ID_2>", "Paywell"),
    MERCADO_ENVIOS_FLEX("flex", "<APP_ID_3>", "Shipwell"),
    MERCADO_PAGO_SMART_POS("sp", "<APP_ID_4>", "Paywell"),
    MERCADO_LAGASH("lagash", "<APP_ID_5>", "Shopfront"),
    MERCADO_CROWDSOURCING("cs", "<APP_ID_6>", "Shopfront"),
    MERCADO_PREPARATION("prep", "<APP_ID_7>", "Shopfront"),
    LOGISTICS_DX("logistics", "<APP_ID_8>", "Shopfront"),
    KMS("kms", "<APP_ID_9>", "Shopfront");

    String id;
    String appId;
    String appName;

    Platform(final String id, final String appId, final String appName) {
        this.id = id;
        this.appId = appId;
        this.appName = appName;
    }

    /**
     * Matches against appId; a null, empty or unknown client id falls back to ofId("ml").
     */
    static Platform ofClientId(final String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            for (final Platform platform : Platform.values()) {
                if (platform.appId.equalsIgnoreCase(clientId)) {
                    return platform;
                }
            }
        }
        return ofId("ml");
    }

    /**
     * A null or empty id is treated as "ml"; for example "MP" matches "mp", and "xyz" matches
     * nothing and returns the "ml" entry.
     */
    static Platform ofId(String platformId) {
        if (TextUtils.isEmpty(platformId)) {
            platformId = "ml";
        }
        for (final Platform platform : Platform.values()) {
            if (platform.id.equalsIgnoreCase(platformId)) {
                return platform;
            }
        }
        return MERCADO_LIBRE;
    }
}
