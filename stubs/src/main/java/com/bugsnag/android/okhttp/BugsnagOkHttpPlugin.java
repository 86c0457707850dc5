/*
 * Stand-in for Bugsnag's OkHttp plugin (com.bugsnag:bugsnag-plugin-android-okhttp, which no registry
 * here serves): an OkHttp event listener that leaves one REQUEST breadcrumb in Bugsnag (the served
 * bugsnag-android-core) for each call that ends or fails, with its method, URL, status and duration.
 * Nothing is recorded while Bugsnag is not started.
 */
package com.bugsnag.android.okhttp;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

public class BugsnagOkHttpPlugin extends EventListener {

    private final Map<Call, Long> startTimes = new ConcurrentHashMap<>();
    private final Map<Call, Integer> statuses = new ConcurrentHashMap<>();

    @Override
    public void callStart(Call call) {
        startTimes.put(call, System.currentTimeMillis());
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        statuses.put(call, response.code());
    }

    @Override
    public void callEnd(Call call) {
        leaveBreadcrumb(call, "OkHttp call succeeded");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        leaveBreadcrumb(call, "OkHttp call failed");
    }

    private void leaveBreadcrumb(Call call, String message) {
        Long start = startTimes.remove(call);
        Integer status = statuses.remove(call);
        if (!Bugsnag.isStarted()) {
            return;
        }
        Map<String, Object> metadata = new HashMap<>();
        metadata.put("method", call.request().method());
        metadata.put("url", call.request().url().toString());
        if (status != null) {
            metadata.put("status", status);
        }
        if (start != null) {
            metadata.put("duration", System.currentTimeMillis() - start);
        }
        Bugsnag.leaveBreadcrumb(message, metadata, BreadcrumbType.REQUEST);
    }
}
