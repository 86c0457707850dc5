/*
 * Retrofit endpoint that POSTs a batch of error trace DTOs as the body to the relative path
 * "traces", written as a Kotlin suspend function that yields the raw Response.
 */
package com.quanerex.android.errorhandler.v2.tracks.sources;

import retrofit2.http.Body;
import retrofit2.http.POST;
import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto;
import retrofit2.Response;

import java.util.List;

import kotlin.coroutines.Continuation;


public interface ErrorTraceApi {
    @POST("traces")
    Object submitErrorTrace(@Body List<ErrorTraceDto> list, Continuation<? super Response<List<ErrorTraceDto>>> continuation);
}
