/*
 * Supplies traceability data built fresh on each getDataModel call. The data is one string map per
 * response returned by TraceResponseCache, paired with the default request id.
 */
package app.network7;

import app.core.MapEntries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import okhttp3.Response;

public final class ResponseTraceReporter
        implements TraceabilityDataSource {

    private final String getDefaultRequestId() {
        return "";
    }

    private final List<Map<String, String>> collectResponseTraces() {
        final Iterable<Response> responses =
                TraceResponseCache.INSTANCE.getRecentResponses();

        // Presizes the list to the responses' size when they form a Collection, and to 10
        // otherwise.
        final List<Map<String, String>> traceData =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(responses,
                        10));

        for (final Response response : responses) {
            // A null path or header becomes an empty string, and trace_id is always empty. For
            // example, a 404 response to /v1/items with no x-request-id header yields
            // path=/v1/items, code=404, request_id and trace_id both empty.
            traceData.add(MapsKt.mapOf(
                    MapEntries.entry(
                            "path",
                            Objects.toString(response.request().url().encodedPath(),
                                    "")),
                    MapEntries.entry(
                            "code",
                            String.valueOf(response.code())),
                    MapEntries.entry(
                            "request_id",
                            Objects.toString(
                                    response.header(
                                            "x-request-id",
                                            ""),
                                    "")),
                    MapEntries.entry(
                            "trace_id",
                            ""))
            );
        }

        return traceData;
    }

    @Override
    public TraceabilityDataModel getDataModel() {
        return new TraceabilityDataModel(
                collectResponseTraces(),
                getDefaultRequestId());
    }
}
