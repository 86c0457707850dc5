package com.quanerex.android.remedy.prinolin.dtos;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * What was typed in a remote search, with the session it is asked under.
 */
@Model
public class AutocompleteData {

    public final String input;
    public final String sessionToken;

    public AutocompleteData(String input, String sessionToken) {
        this.input = input;
        this.sessionToken = sessionToken;
    }
}
