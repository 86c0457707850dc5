/*
 * Builds a crash report for a failing resource by collecting string extras from a resource, a
 * request and a response, plus an optional throwable. The builder calls chain and may come in any
 * order, with send last. send passes the extras to the crash tracker with a TrackableException
 * named after the resource id. Some inputs mark the report unreportable, after which send does
 * nothing.
 */
package app.resources.errors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.on.demand.resources.core.model.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import retrofit2.Response;

public final class ResourceErrorReport {

  @NonNull
  private final Map<String, String> extras
      = new HashMap<>();
  @Nullable
  private Throwable throwable;
  @NonNull
  private final String resourceId;
  /**
   * Starts true; an IOException throwable or a response that is not a reportable client error
   * turns it false, and nothing turns it back.
   */
  private boolean reportable = true;

  private ResourceErrorReport(@NonNull final String resourceId) {
    this.resourceId = resourceId;
  }

  @NonNull
  public ResourceErrorReport withResource(@NonNull final Resource resource) {
    extras.put("resourceName", resource.getName());
    extras.put("resourceType", resource.getType().name());
    extras.put("resourceCompoundName", resource.getUrl());

    for (final Map.Entry<String, String> entry : resource.getParameters().entrySet()) {
      // Capitalizes the key's first letter, so a parameter "size" is stored as "resourceSize".
      final String parameterName = "resource"
          + entry.getKey().substring(0, 1).toUpperCase(Locale.ENGLISH)
          + entry.getKey().substring(1);

      extras.put(parameterName, entry.getValue());
    }

    return this;
  }

  @NonNull
  public ResourceErrorReport withThrowable(@Nullable final Throwable throwable) {
    // IOException and its subclasses, typically network failures, suppress sending.
    if (throwable instanceof IOException) {
      reportable = false;
    }
    this.throwable = throwable;
    return this;
  }

  @NonNull
  public ResourceErrorReport withRequest(@Nullable final Request request) {
    if (request != null) {
      extras.put("requestMethod", request.method());
      extras.put("requestHeaders", request.headers().toString());
      extras.put("requestUrl", request.url().toString());
    }
    return this;
  }

  @NonNull
  public ResourceErrorReport withResponse(@Nullable final Response<?> response) {
    if (response != null) {
      // 423 (Locked) is never reported
      if (response.code() != 423 &&
          isClientError(response)) {
        String body;

        try {
          // Any exception here, including one from a missing error body, stores the text "null"
          // instead.
          body = response.errorBody().string();
        } catch (final Exception e) {
          body = "null";
        }

        extras.put("responseBody", body);
        extras.put("responseMessage", response.message() != null ? response.message() : "null");
        extras.put("responseCode", String.valueOf(response.code()));
        extras.put("responseHeaders", response.headers().toString());
        // Also records the request that produced this response.
        return withRequest(response.raw().request());
      }
      // Reached for 423, 429 and codes outside 400-499, all of which suppress sending.
      reportable = false;
    }

    return this;
  }

  public void send() {
    if (!reportable) {
      return;
    }

    final TrackableException trackableException =
        throwable == null ? new TrackableException(resourceId)
            : new TrackableException(resourceId, throwable);

    CrashTracker.logExceptionWithMetadata(extras, trackableException);
  }

  @NonNull
  public static ResourceErrorReport create(@NonNull final String resourceId) {
    return new ResourceErrorReport(resourceId);
  }

  /**
   * Any 4xx code except 429 counts as a client error.
   *
   * @param response the current retrofit response
   * @return whether the response corresponds to a client error or not
   */
  public static boolean isClientError(@NonNull final Response<?> response) {
    final int code = response.code();
    if (code == 429) {
      return false;
    }
    // For example 404 passes, while 302 and 500 do not.
    return code >= 400 && code < 500;
  }
}
