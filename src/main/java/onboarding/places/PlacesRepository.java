/*
 * Thin layer over PlacesApi that unpacks AutocompleteData into the query fields for predictions
 * and forwards PlaceDetail unchanged for details.
 */
package onboarding.places;

import com.google.gson.JsonObject;
import com.quanerex.android.remedy.prinolin.dtos.AutocompleteData;
import com.quanerex.android.remedy.prinolin.dtos.PlaceDetail;
import com.quanerex.android.remedy.prinolin.dtos.PredictionsList;

import io.reactivex.Observable;

public class PlacesRepository {

    private final PlacesApi api;

    public PlacesRepository(final PlacesApi api) {
        this.api = api;
    }

    /**
     * data must be non-null; its input and sessionToken fields become the autocomplete query
     * parameters.
     */
    public Observable<PredictionsList> getPredictions(final AutocompleteData data) {
        return this.api.getPredictions(data.input, data.sessionToken);
    }

    public Observable<JsonObject> getPlaceDetail(final PlaceDetail data) {
        return this.api.postPlaceDetail(data);
    }
}
