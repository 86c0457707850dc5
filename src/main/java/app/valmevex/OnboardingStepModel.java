/*
 * Screen model for an onboarding step that adds a secondary action to everything
 * ScreenWithStepModel already holds. The constructor passes its first ten arguments unchanged to
 * the parent and keeps the last one.
 */
package app.valmevex;

import com.quanerex.android.remedy.prinolin.core.base.ComponentError;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel;

import java.util.List;

import u00.InputStepModel;
import u00.ScreenWithStepModel;

public class OnboardingStepModel extends ScreenWithStepModel {

    /**
     * Not checked for null, so a step without a second action may carry null here.
     */
    private final Action secondaryAction;

    /**
     * The argument order must match the parent constructor for the first ten arguments.
     * secondaryAction is added last and is stored only in this class.
     */
    public OnboardingStepModel(final String id,
                               final String title,
                               final String subtitle,
                               final boolean show_back_button,
                               final List<ValidationModel> validations,
                               final List<ComponentError> errors,
                               final ProgressModel progress,
                               final Explanation explanation,
                               final Action action,
                               final InputStepModel inputStep,
                               final Action secondaryAction) {
        super(id, title, subtitle, show_back_button, validations, errors, progress, explanation,
            action, inputStep);
        this.secondaryAction = secondaryAction;
    }

    /**
     * Returns the stored action as given, possibly null.
     */
    public Action getSecondaryAction() {
        return secondaryAction;
    }
}
