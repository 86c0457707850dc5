/*
 * Holds a store step's data. The constructor hands the common step fields to
 * challenge.ChallengeModel and keeps the store-specific parts in final fields that are set once.
 * The getters return those fields as they were given.
 */
package models;

import com.quanerex.android.remedy.prinolin.challenges.dropdown.SearchableModel;
import com.quanerex.android.remedy.prinolin.challenges.store.model.UserMapModel;
import com.quanerex.android.remedy.prinolin.core.base.ComponentError;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel;

import java.util.List;

import checks.CheckedItem;
import components.ChallengeComponent;

/**
 * The store step: the searched address, its map, the reference and store name inputs, an optional
 * searchable input and check box, and the disclaimer shown as its title.
 */
public class ChallengeModel extends challenge.ChallengeModel {

    /**
     * There are two SearchableModel fields: searchable holds the searched address and
     * searchableInput holds the optional input. Only the constructor's argument order tells them
     * apart, so swapping those arguments still compiles.
     */
    private final SearchableModel searchable;
    private final UserMapModel userMap;
    private final ChallengeComponent primaryInput;
    private final ChallengeComponent secondaryInput;
    private final SearchableModel searchableInput;
    /**
     * Unlike the two ChallengeComponent inputs, the check box is a CheckedItem.
     */
    private final CheckedItem additionalInput;
    private final String title;

    /**
     * Nothing here checks the arguments, so any value passed in, null included, is stored and
     * later returned unchanged. Callers must handle an absent input themselves.
     */
    public ChallengeModel(String token, String trackId, String trackInitiative, boolean lastChallenge,
                          List<ValidationModel> validations, List<ComponentError> errors,
                          ProgressModel progress, Explanation explanation, Action action,
                          SearchableModel searchable, UserMapModel userMap, ChallengeComponent primaryInput,
                          ChallengeComponent secondaryInput, SearchableModel searchableInput,
                          CheckedItem additionalInput, String title) {
        // The superclass takes nine common fields in this order: token, trackId, trackInitiative,
        // lastChallenge, validations, errors, progress, explanation and action.
        super(token, trackId, trackInitiative, lastChallenge, validations, errors, progress, explanation, action);
        this.searchable = searchable;
        this.userMap = userMap;
        this.primaryInput = primaryInput;
        this.secondaryInput = secondaryInput;
        this.searchableInput = searchableInput;
        this.additionalInput = additionalInput;
        this.title = title;
    }

    public SearchableModel getSearchable() {
        return searchable;
    }

    public UserMapModel getUserMap() {
        return userMap;
    }

    public ChallengeComponent getPrimaryInput() {
        return primaryInput;
    }

    public ChallengeComponent getSecondaryInput() {
        return secondaryInput;
    }

    public SearchableModel getSearchableInput() {
        return searchableInput;
    }

    public CheckedItem getAdditionalInput() {
        return additionalInput;
    }

    public String getTitle() {
        return title;
    }
}
