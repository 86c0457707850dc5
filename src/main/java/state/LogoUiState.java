/*
 * Extends ChallengeModel with the logo step's own data: the logo and its skip, confirm and
 * change-image actions. The constructor hands its first nine arguments to ChallengeModel in the
 * same order and keeps the last four here. These fields are final, stored without null checks and
 * only read back through the getters.
 */
package state;

import com.quanerex.android.remedy.prinolin.core.base.ComponentError;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel;

import java.util.List;

import challenge.ChallengeModel;
import logo.LogoData;

/**
 * The logo step as drawn: the middle base's parts (its main action continues without a logo), the
 * logo field and the actions to add, confirm and change the logo.
 */
public class LogoUiState extends ChallengeModel {

    private final LogoData logo;
    private final Action skipAction;
    private final Action confirmAction;
    private final Action changeImageAction;

    /**
     * Arguments are positional: the logo and the three step actions come after mainAction, so
     * swapping two Action arguments still compiles but returns them from the wrong getters.
     */
    public LogoUiState(String token, String trackId, String trackInitiative, boolean lastChallenge,
                       List<ValidationModel> validations, List<ComponentError> errors, ProgressModel progress,
                       Explanation explanation, Action mainAction, LogoData logo, Action skipAction,
                       Action confirmAction, Action changeImageAction) {
        super(token, trackId, trackInitiative, lastChallenge, validations, errors, progress, explanation, mainAction);
        this.logo = logo;
        this.skipAction = skipAction;
        this.confirmAction = confirmAction;
        this.changeImageAction = changeImageAction;
    }

    public LogoData getLogo() {
        return logo;
    }

    public Action getSkipAction() {
        return skipAction;
    }

    public Action getConfirmAction() {
        return confirmAction;
    }

    public Action getChangeImageAction() {
        return changeImageAction;
    }
}
