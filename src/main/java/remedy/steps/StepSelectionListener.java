package remedy.steps;

import com.quanerex.android.remedy.dtos.StepAction;

/**
 * Told which step of a multi-step list the user picked.
 */
public interface StepSelectionListener {
    void onStepSelected(StepAction stepAction);
}
