/*
 * Describes a request for the engine: base url, path, method, parameter lists for headers, path,
 * query and body, an optional timeout, loading and error modes with their event lists, an
 * authentication mode, a raw body map and a StorageSync. Instances come from the public
 * no-argument constructor, filled by deserialization, or from RequestEventDataBuilder, whose
 * build(baseUrl, method) sets those two values and then copies every builder field. After
 * construction only baseUrl and loadingMode have setters. The builder passes list and map
 * references straight through, so a built object shares them with whoever supplied them.
 */
package com.quanerex.android.flox.engine.event_data_models.request;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.flox_models.StorageSync;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Model
public class RequestEventData implements Serializable {

    private static final long serialVersionUID = 6561922164016227779L;

    private static final long defaultTimeout = 5000;

    private String baseUrl;

    private String path;

    private String method;

    /**
     * Stored separately from headers, and nothing here combines the two. The builder has no with*
     * method for this field, so it is set only by deserialization or by package code writing the
     * builder field directly.
     */
    @Deprecated
    private List<FloxRequestParameter> headerParams;

    private List<FloxRequestParameter> headers;

    private List<FloxRequestParameter> pathParams;

    private List<FloxRequestParameter> queryParams;

    private List<FloxRequestParameter> bodyParams;

    /**
     * Boxed Long, so an absent timeout stays null and is distinct from zero; getTimeout returns it
     * unchanged with no fallback.
     */
    private Long timeout;

    private String loadingMode;

    private List<FloxEvent> loadingEvents;

    private String errorMode;

    private List<FloxEvent> errorEvents;

    private String authenticationMode;

    /**
     * Raw body map held alongside bodyParams. Both are stored as given and neither is derived from
     * the other.
     */
    private Map<String, Object> body;

    private StorageSync storageSync;

    public RequestEventData() {
    }

    /**
     * Copies each builder field by reference: the lists and the body map are not duplicated, so
     * later changes to a list handed to the builder show through in this object.
     */
    RequestEventData(
        final RequestEventDataBuilder builder) {
        baseUrl = builder.baseUrl;
        path = builder.path;
        method = builder.method;
        headerParams = builder.headerParams;
        headers = builder.headers;
        pathParams = builder.pathParams;
        queryParams = builder.queryParams;
        bodyParams = builder.bodyParams;
        timeout = builder.timeout;
        loadingMode = builder.loadingMode;
        loadingEvents = builder.loadingEvents;
        errorMode = builder.errorMode;
        errorEvents = builder.errorEvents;
        authenticationMode = builder.authenticationMode;
        body = builder.body;
        storageSync = builder.storageSync;
    }

    public String getAuthenticationMode() {
        return authenticationMode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns the stored map itself rather than a copy, so callers that change it change this
     * object's body.
     */
    public Map<String, Object> getBody() {
        return body;
    }


    public List<FloxRequestParameter> getBodyParams() {
        return bodyParams;
    }

    public List<FloxEvent> getErrorEvents() {
        return errorEvents;
    }

    public String getErrorMode() {
        return errorMode;
    }

    /**
     * Reads the deprecated headerParams list, independent of the list returned by getHeaders.
     */
    @Deprecated
    public List<FloxRequestParameter> getHeaderParams() {
        return headerParams;
    }

    public List<FloxRequestParameter> getHeaders() {
        return headers;
    }

    public List<FloxEvent> getLoadingEvents() {
        return loadingEvents;
    }

    public String getLoadingMode() {
        return loadingMode;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public List<FloxRequestParameter> getPathParams() {
        return pathParams;
    }

    public List<FloxRequestParameter> getQueryParams() {
        return queryParams;
    }

    public StorageSync getStorageSync() {
        return storageSync;
    }

    /**
     * Null when no timeout was supplied, for example when withTimeout was never called on the
     * builder.
     */
    public Long getTimeout() {
        return timeout;
    }

    /**
     * One of only two mutators on a built instance; it replaces the base url in place, for example
     * on an object obtained by deserialization.
     */
    public void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setLoadingMode(final String loadingMode) {
        this.loadingMode = loadingMode;
    }

    /**
     * Collects optional fields through chained with* calls, each returning this same builder; any
     * field never set stays null in the built object.
     */
    public static class RequestEventDataBuilder {
        String baseUrl;
        String path;
        String method;
        @Deprecated
        List<FloxRequestParameter> headerParams;

        List<FloxRequestParameter> headers;
        List<FloxRequestParameter> pathParams;
        List<FloxRequestParameter> queryParams;
        List<FloxRequestParameter> bodyParams;
        Long timeout;
        String loadingMode;
        List<FloxEvent> loadingEvents;
        String errorMode;
        List<FloxEvent> errorEvents;
        String authenticationMode;
        Map<String, Object> body;
        StorageSync storageSync;

        /**
         * The base url and method given here overwrite any values already held by the builder
         * before copying. For example, build(base, "GET") yields that base and "GET" whatever the
         * builder held before. A later build with other arguments returns a new instance and
         * leaves earlier ones unchanged.
         */
        public RequestEventData build(final String baseUrl, final String method) {
            this.baseUrl = baseUrl;
            this.method = method;
            return new RequestEventData(this);
        }

        public RequestEventDataBuilder withAuthenticationMode(
            final String authenticationMode) {
            this.authenticationMode = authenticationMode;
            return this;
        }

        public RequestEventDataBuilder withBodyParams(
            final List<FloxRequestParameter> bodyParams) {
            this.bodyParams = bodyParams;
            return this;
        }

        public RequestEventDataBuilder withErrorEvents(
            final List<FloxEvent> errorEvents) {
            this.errorEvents = errorEvents;
            return this;
        }

        public RequestEventDataBuilder withErrorMode(final String errorMode) {
            this.errorMode = errorMode;
            return this;
        }

        public RequestEventDataBuilder withHeaders(
            final List<FloxRequestParameter> headers) {
            this.headers = headers;
            return this;
        }

        public RequestEventDataBuilder withLoadingEvents(
            final List<FloxEvent> loadingEvents) {
            this.loadingEvents = loadingEvents;
            return this;
        }

        public RequestEventDataBuilder withLoadingMode(final String loadingMode) {
            this.loadingMode = loadingMode;
            return this;
        }

        public RequestEventDataBuilder withPath(final String path) {
            this.path = path;
            return this;
        }

        public RequestEventDataBuilder withPathParams(
            final List<FloxRequestParameter> pathParams) {
            this.pathParams = pathParams;
            return this;
        }

        public RequestEventDataBuilder withQueryParams(
            final List<FloxRequestParameter> queryParams) {
            this.queryParams = queryParams;
            return this;
        }

        public RequestEventDataBuilder withStorageSync(final StorageSync storageSync) {
            this.storageSync = storageSync;
            return this;
        }

        /**
         * Null leaves the timeout unset; the value is stored as given, with no range check.
         */
        public RequestEventDataBuilder withTimeout(final Long timeout) {
            this.timeout = timeout;
            return this;
        }
    }
}
