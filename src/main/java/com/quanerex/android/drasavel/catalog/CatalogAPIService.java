/*
 * Retrofit interface that POSTs a prebuilt request body to the catalog validation path and returns
 * the parsed result.
 */
package com.quanerex.android.drasavel.catalog;

import app.restclient.annotations.SyncCall;

import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface CatalogAPIService {
    @SyncCall
    @POST("drasavel/catalog/validate")
    CatalogAPICall.Response event(@Body RequestBody eventBody);
}
