package com.quanerex.android.login;

import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public class ApplicationResource {

    @f9.c_2("signature")
    public String applicationSignature;

    @f9.c_2("package")
    public String applicationPackage;

    @f9.c_2("client_id")
    public Long clientId;
}
