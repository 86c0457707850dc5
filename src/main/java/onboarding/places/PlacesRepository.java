package onboarding.places;

import com.google.gson.JsonObject;
import com.quanerex.android.remedy.prinolin.dtos.AutocompleteData;
import com.quanerex.android.remedy.prinolin.dtos.PlaceDetail;
import com.quanerex.android.remedy.prinolin.dtos.PredictionsList;

import v70.j_2;

public class PlacesRepository {

    private final PlacesApi api;

    public PlacesRepository(final PlacesApi api) {
        this.api = api;
    }

    /**
     * data must be non-null. Its input and sessionToken are sent as the autocomplete query.
     */
    public j_2<PredictionsList> getPredictions(final AutocompleteData data) {
        return this.api.getPredictions(data.input, data.sessionToken);
    }

    /**
     * Passes the detail straight through as the POST body.
     */
    public j_2<JsonObject> getPlaceDetail(final PlaceDetail data) {
        return this.api.postPlaceDetail(data);
    }
}
