/*
 * Retrofit interface that sends requests to a caller-given relative path and parses each response
 * as a FloxEvent. Each HTTP verb has a plain method and one marked @Authenticated. The GET and
 * DELETE methods take headers, path and query, while POST, PUT and PATCH also send a map as the
 * request body. In every method the map named path supplies the request headers and the string
 * named parameters fills the {uri} path.
 */
package app.tracking.flox;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import authtag.Authenticated;

import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.util.Map;


import retrofit2.Call;

public interface FloxEventService {
    /**
     * encoded=true inserts the string as given, so its slashes are not escaped. The value becomes
     * the whole relative path, resolved against the Retrofit base URL.
     */
    @GET("{uri}")
    Call<FloxEvent> getEvent(@HeaderMap Map<String, Object> path,
        @Path(value="uri", encoded=true) String parameters,
        @QueryMap Map<String, Object> query);

    @Authenticated
    @GET("{uri}")
    Call<FloxEvent> getEventAuthenticated(@HeaderMap Map<String, Object> path,
                                                               @Path(value="uri", encoded=true) String parameters,
                                                               @QueryMap Map<String, Object> query);

    /**
     * Each query map entry becomes a query parameter, and header and query values are turned into
     * strings. A null key or value in either map makes Retrofit throw when it builds the request.
     * The body map is serialized by the converter the Retrofit instance was built with.
     */
    @POST("{uri}")
    Call<FloxEvent> postEvent(@HeaderMap Map<String, Object> path,
        @Path(value="uri", encoded=true) String parameters,
        @QueryMap Map<String, Object> query,
        @Body Map<String, Object> body);

    @Authenticated
    @POST("{uri}")
    Call<FloxEvent> postEventAuthenticated(@HeaderMap Map<String, Object> path,
                                         @Path(value="uri", encoded=true) String parameters,
                                         @QueryMap Map<String, Object> query,
                                         @Body Map<String, Object> body);

    /**
     * Same shape as postEvent, sent as PUT.
     */
    @PUT("{uri}")
    Call<FloxEvent> putEvent(@HeaderMap Map<String, Object> path,
        @Path(value="uri", encoded=true) String parameters,
        @QueryMap Map<String, Object> query,
        @Body Map<String, Object> body);

    @Authenticated
    @PUT("{uri}")
    Call<FloxEvent> putEventAuthenticated(@HeaderMap Map<String, Object> path,
                                          @Path(value="uri", encoded=true) String parameters,
                                          @QueryMap Map<String, Object> query,
                                          @Body Map<String, Object> body);

    /**
     * This DELETE sends no body, only headers, path and query.
     */
    @DELETE("{uri}")
    Call<FloxEvent> deleteEvent(@HeaderMap Map<String, Object> path,
        @Path(value="uri", encoded=true) String parameters,
        @QueryMap Map<String, Object> query);

    @Authenticated
    @DELETE("{uri}")
    Call<FloxEvent> deleteEventAuthenticated(@HeaderMap Map<String, Object> path,
                                          @Path(value="uri", encoded=true) String parameters,
                                          @QueryMap Map<String, Object> query);

    /**
     * Same shape as postEvent, sent as PATCH, with the body serialized the same way.
     */
    @PATCH("{uri}")
    Call<FloxEvent> patchEvent(@HeaderMap Map<String, Object> path,
        @Path(value="uri", encoded=true) String parameters,
        @QueryMap Map<String, Object> query,
        @Body Map<String, Object> body);

    @Authenticated
    @PATCH("{uri}")
    Call<FloxEvent> patchEventAuthenticated(@HeaderMap Map<String, Object> path,
                                         @Path(value="uri", encoded=true) String parameters,
                                         @QueryMap Map<String, Object> query,
                                         @Body Map<String, Object> body);
}
