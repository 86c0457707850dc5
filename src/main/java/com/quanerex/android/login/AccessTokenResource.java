package com.quanerex.android.login;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.login.api.data.Resource;

@Model
public class AccessTokenResource extends Resource {

    @f9.c_2("token")
    public String token;

    @f9.c_2("application")
    public ApplicationResource application;
}
