package com.quanerex.android.errorhandler.v2.tracks.sources;

import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto;
import com.quanerex.android.errorhandler.v2.tracks.dto.Response;

import java.util.List;

import kotlin.coroutines.Continuation;

import mb0.a_2;
import mb0.o_2;

/**
 * Sends all traces in one batch. The reply wraps the list of ErrorTraceDto that comes back.
 */
public interface ErrorTraceApi {
    @o_2("traces")
    Object sendTraces(@a_2 List<ErrorTraceDto> list, Continuation<? super Response<List<ErrorTraceDto>>> continuation);
}
