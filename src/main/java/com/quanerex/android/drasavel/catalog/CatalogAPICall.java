package com.quanerex.android.drasavel.catalog;

import android.util.Log;

import app.restclient.bus.PendingRequestAdapterFactory;
import app.singleton.RestClientFactory;

import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.restclient.adapter.bus.entity.RequestException;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * API calls for validation against Drasavel catalog.
 */
public class CatalogAPICall {
    private static final String MIME_TYPE = "application/json";
    private static final String MELI_ENDPOINT = System.getProperty("drasavel.url", "https://api.marketplace.example");
    private CatalogAPIService service;

    public CatalogAPICall() {
        service = RestClientFactory.newBuilder(MELI_ENDPOINT)
                .addCallAdapterFactory(PendingRequestAdapterFactory.create())
                .create(CatalogAPIService.class);
    }

    public static class Response {
        @SerializedName("version")
        public String version;

        @SerializedName("passed")
        public Boolean passed;

        @SerializedName("messages")
        public List<String> messages;
    }

    /**
     * Validates a tracking against the catalog.
     *
     * @param tracking the tracking as JSON
     * @return the response from catalog validation
     */
    public Response validate(String tracking) {
        try {
            return service.event(RequestBody.create(MediaType.parse(MIME_TYPE), tracking.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            Log.e(CatalogAPICall.class.getSimpleName(), "Could not encode: " + tracking);
        } catch (RequestException e) {
            if (e.getResponse() == null) {
                throw new RuntimeException("Error calling Drasavel catalog API", e);
            }

            Response response;
            try {
                // The API may answer with an error whose body still holds a validation result
                response = ParserFactory.getDefault().fromJson(e.getResponse().body().string(), Response.class);
            } catch (Exception e1) {
                // The error body could not be read or parsed
                throw new RuntimeException("Error calling Drasavel catalog API", e);
            }
            if (response.passed == null) {
                // The error body carries no validation result
                throw new RuntimeException("Error calling Drasavel catalog API", e);
            }

            return response;
        }

        return null;
    }
}
