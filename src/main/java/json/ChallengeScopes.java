/*
 * Reads the array under "scopes" in a challenge's payload once, at construction, and keeps it for
 * getScopes.
 */
package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;

/**
 * The collaborator scopes that a challenge's payload asks for ("scopes"), none when it names none.
 */
public class ChallengeScopes {

    private final String[] scopes;

    public ChallengeScopes(ChallengeResponse response) {
        JsonObject payload = response == null ? null : response.challenge.valmeVex;
        // A null response, a missing key or a value that is not an array all give an empty array,
        // never null.
        if (payload == null || !payload.has("scopes") || !payload.get("scopes").isJsonArray()) {
            scopes = new String[0];
            return;
        }
        // Sized from the array first, then filled in order, so ["a","b"] gives length 2 with "a"
        // at index 0.
        scopes = new String[payload.getAsJsonArray("scopes").size()];
        int index = 0;
        for (JsonElement scope : payload.getAsJsonArray("scopes")) {
            scopes[index++] = scope.getAsString();
        }
    }

    public String[] getScopes() {
        return scopes;
    }
}
