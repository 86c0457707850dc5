/*
 * Gson model whose Java field names differ from the JSON keys, so the annotations drive mapping.
 */
package com.quanerex.android.login;

import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public class ApplicationResource {

    @com.google.gson.annotations.SerializedName("signature")
    public String applicationSignature;

    @com.google.gson.annotations.SerializedName("package")
    public String applicationPackage;

    /**
     * Boxed Long: a missing or null key leaves null, not zero.
     */
    @com.google.gson.annotations.SerializedName("client_id")
    public Long clientId;
}
