/*
 * Retrofit interface for the places onboarding endpoints. An autocomplete GET sends the input text
 * and session token as query parameters. A detail POST sends a PlaceDetail as the request body and
 * returns raw JSON. Both calls return RxJava Observables.
 */
package onboarding.places;

import com.google.gson.JsonObject;
import com.quanerex.android.remedy.prinolin.dtos.PlaceDetail;
import com.quanerex.android.remedy.prinolin.dtos.PredictionsList;

import api.ApiInfo;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface PlacesApi {

    @GET("onboarding-unificado/places/autocomplete")
    @ApiInfo
    Observable<PredictionsList> getPredictions(@Query("input") final String input, @Query("sessiontoken") final String sessionToken);

    @POST("onboarding-unificado/places/detail")
    @ApiInfo
    Observable<JsonObject> postPlaceDetail(@Body final PlaceDetail data);
}
