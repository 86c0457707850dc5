/*
 * Extends ChallengeStep with three read-only parts that a screen draws for a step: a progress
 * model, an explanation and a main action. The first six constructor arguments go straight to
 * ChallengeStep in that positional order. The last three are stored as given with no null check,
 * so their getters can return null.
 */
package challenge;

import com.quanerex.android.remedy.prinolin.core.base.ChallengeStep;
import com.quanerex.android.remedy.prinolin.core.base.ComponentError;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel;

import java.util.List;

/**
 * A step with the parts that the middle base screen draws for it: its progress, its explanation
 * and its main action.
 */
public class ChallengeModel extends ChallengeStep {

    /**
     * Final and set only in the constructor, so a step's parts never change after it is built.
     */
    private final ProgressModel progress;
    private final Explanation explanation;
    private final Action action;

    public ChallengeModel(String token, String trackId, String trackInitiative, boolean lastChallenge,
                          List<ValidationModel> validations, List<ComponentError> errors,
                          ProgressModel progress, Explanation explanation, Action action) {
        super(token, trackId, trackInitiative, lastChallenge, validations, errors);
        this.progress = progress;
        this.explanation = explanation;
        this.action = action;
    }

    public ProgressModel getProgress() {
        return progress;
    }

    public Explanation getExplanation() {
        return explanation;
    }

    public Action getAction() {
        return action;
    }
}
