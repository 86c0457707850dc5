/*
 * Extends the challenge screen model with a single input step. Every other constructor argument
 * goes unchanged to ChallengeModel, and getStep returns the step as given.
 */
package u00;

import com.quanerex.android.remedy.prinolin.core.base.ComponentError;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel;

import challenge.ChallengeModel;

import java.util.List;

public class ScreenWithStepModel extends ChallengeModel {

    private final InputStepModel step;

    public ScreenWithStepModel(String title, String subtitle, String description, boolean enabled, List<ValidationModel> validations, List<ComponentError> errors, ProgressModel progress, Explanation explanation, Action action, InputStepModel step) {
        super(title, subtitle, description, enabled, validations, errors, progress, explanation, action);
        // Stored as passed, possibly null, and the same instance is shared, so a value set on it
        // through setValue shows through getStep.
        this.step = step;
    }

    public InputStepModel getStep() {
        return step;
    }
}
