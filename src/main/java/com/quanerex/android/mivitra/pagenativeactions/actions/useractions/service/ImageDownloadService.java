package com.quanerex.android.mivitra.pagenativeactions.actions.useractions.service;

import java.util.Map;

import kotlin.coroutines.Continuation;

import mb0.f_2;
import mb0.u_2;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Service for downloading images
 */
public interface ImageDownloadService {
    @f_2("{path}")
    @Headers("Content-Type: image/png")
    Object downloadImage(@Path(value = "path", encoded = true) String path, @u_2 Map<String, String> networkPolicy, Continuation<? super Response<ResponseBody>> continuation);
}
