package com.quanerex.android.drasavel;

import http.Body;
import http.Post;
import rest.RestCall;

import okhttp3.RequestBody;

/**
 * Both calls post a JSON body and return a TrackSender.Response.
 */
public interface TrackService {

    @Post("tracks")
    @RestCall
    TrackSender.Response event(@Body RequestBody json);

    @Post("tracks/mobile")
    @RestCall
    TrackSender.Response sendMobileTracks(@Body RequestBody json);
}
