/*
 * Declares the two synchronous POST calls that upload a raw JSON track body, to "tracks" or
 * "tracks/mobile", and return a TrackSender.Response.
 */
package com.quanerex.android.drasavel;

import retrofit2.http.Body;
import retrofit2.http.POST;
import app.restclient.annotations.SyncCall;

import okhttp3.RequestBody;

public interface TrackService {

    @POST("tracks")
    @SyncCall
    TrackSender.Response event(@Body RequestBody json);

    @POST("tracks/mobile")
    @SyncCall
    TrackSender.Response sendMobileTracks(@Body RequestBody json);
}
