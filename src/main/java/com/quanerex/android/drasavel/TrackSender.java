package com.quanerex.android.drasavel;

import app.tracking.experiments.SessionInfo;

import com.quanerex.android.commons.serialization.annotations.Model;

import json.JsonField;

import java.util.List;
import java.util.Map;

/**
 * trackEvent takes an already serialized JSON string. flushRecords and sendRecords return the
 * parsed Response.
 */
public interface TrackSender {

    void trackEvent(SessionInfo sessionInfo, String json);
    Response flushRecords(String collectedTracks);
    Response sendRecords(String records);

    @Model
    final class Record {

        @JsonField("status")
        public int status;

        @JsonField("error_code")
        public String errorCode;

        @JsonField("error_message")
        public String errorMessage;
    }

    @Model
    final class Response {

        @JsonField("configuration")
        public Map<String, String> configuration;

        @JsonField("records")
        public List<Record> records;

        @JsonField("failed_record_count")
        public int failedRecordCount;
    }
}
