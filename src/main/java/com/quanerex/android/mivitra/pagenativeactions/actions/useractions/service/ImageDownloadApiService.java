/*
 * Declares the Retrofit image download; the trailing Continuation makes it a suspend function for
 * Kotlin callers.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions.service;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import java.util.Map;

import kotlin.coroutines.Continuation;


import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Service for downloading images
 */
public interface ImageDownloadApiService {
    /**
     * With encoded = true, slashes in path stay unescaped, so "a/b.png" becomes two segments. The
     * map entries are added as query parameters.
     */
    @GET("{path}")
    @Headers("Content-Type: image/png")
    Object downloadImage(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> networkPolicy, Continuation<? super Response<ResponseBody>> continuation);
}
