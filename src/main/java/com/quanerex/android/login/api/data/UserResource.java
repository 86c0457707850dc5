/*
 * Models a user as returned by the login API, with account details, ids and an embedded login
 * transaction under "_embedded".
 */
package com.quanerex.android.login.api.data;

import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

@Model
public class UserResource extends Resource {

    /**
     * Boxed Long ids stay null when absent, whereas active defaults to false.
     */
    public Long id;

    @SerializedName("account_model")
    public String accountModel;

    public String email;
    public String identifiedBy;
    public String nickname;
    public String firstName;
    public String lastName;
    public String pictureUrl;
    public String siteId;
    public boolean active;

    public Long operatorId;
    public Long rootUserId;

    @SerializedName("_embedded")
    public Embedded embedded;

    @Model
    public static class Embedded {
        public LoginTransactionResource login;
    }

}
