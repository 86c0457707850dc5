/*
 * Declares a sink for tracking data: trackEvent takes one event's JSON with its session, while
 * flushRecords and sendRecords push a batch string and return a Response. Gson maps that Response
 * from its configuration, records and failed_record_count keys, with each Record carrying one
 * entry's status and error details.
 */
package com.quanerex.android.drasavel;

import app.tracking.experiments.SessionInfo;

import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public interface TrackSender {

    void trackEvent(SessionInfo sessionInfo, String json);
    Response flushRecords(String collectedTracks);
    Response sendRecords(String records);

    /**
     * One entry of the records array; an int field whose key is absent keeps the default 0.
     */
    @Model
    final class Record {

        @SerializedName("status")
        public int status;

        @SerializedName("error_code")
        public String errorCode;

        @SerializedName("error_message")
        public String errorMessage;
    }

    @Model
    final class Response {

        @SerializedName("configuration")
        public Map<String, String> configuration;

        @SerializedName("records")
        public List<Record> records;

        @SerializedName("failed_record_count")
        public int failedRecordCount;
    }
}
