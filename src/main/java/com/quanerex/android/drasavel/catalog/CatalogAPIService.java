package com.quanerex.android.drasavel.catalog;

import bus.BusCall;

import http.Body2;
import http.Post;

import okhttp3.RequestBody;

public interface CatalogAPIService {
    @BusCall
    @Post("drasavel/catalog/validate")
    CatalogAPICall.Response event(@Body2 RequestBody eventBody);
}
