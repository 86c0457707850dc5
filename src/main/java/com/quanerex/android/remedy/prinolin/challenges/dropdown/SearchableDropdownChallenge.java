/*
 * Models a dropdown challenge step. It adds one SearchableModel to the fields that ChallengeModel
 * already keeps. The constructor is package-private, so instances are made inside this package, as
 * SearchableDropdownViewModel does when it maps the server's OUSingleDropdown.
 */
package com.quanerex.android.remedy.prinolin.challenges.dropdown;

import com.quanerex.android.remedy.prinolin.core.base.ComponentError;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel;

import challenge.ChallengeModel;

import java.util.List;

public class SearchableDropdownChallenge extends ChallengeModel {

    private final SearchableModel searchable;

    /*package*/ SearchableDropdownChallenge(final String token,
                                            final String trackId,
                                            final String trackInitiative,
                                            final boolean lastChallenge,
                                            final List<ValidationModel> validations,
                                            final List<ComponentError> errors,
                                            final ProgressModel progress,
                                            final Explanation explanation,
                                            final SearchableModel searchable,
                                            final Action mainAction) {
        // The searchable model is not passed to the superclass; only this subclass keeps it and
        // exposes it through getSearchable.
        super(token, trackId, trackInitiative, lastChallenge, validations, errors, progress, explanation, mainAction);
        this.searchable = searchable;
    }

    public SearchableModel getSearchable() {
        return searchable;
    }
}
