/*
 * Turns trace DTOs into JSON text and back with one Gson instance on default settings, used by the
 * DAO for the data column.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto;

public final class ErrorTraceJsonConverter {
  private final Gson gson = new GsonBuilder().create();

  public final ErrorTraceDto fromJson(String json) {
    return gson.fromJson(json, ErrorTraceDto.class);
  }

  public final String toJson(ErrorTraceDto dto) {
    return gson.toJson(dto);
  }
}
