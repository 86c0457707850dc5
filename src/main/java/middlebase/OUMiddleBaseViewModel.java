package middlebase;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.core.base.ChallengeViewModel;
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUChallenge;

import java.util.Map;

import app.tracking5.ChallengeTracker;
import app.tracking5.EventFilter;
import app.tracking5.TrackingEvent;
import app.validation4.ValidationRunner;
import challenge.ChallengeModel;

/**
 * The view model of a step drawn by OUMiddleBaseFragment: it maps the challenge to its model,
 * publishes it, and answers the step when its main action is tapped.
 */
public abstract class OUMiddleBaseViewModel<P extends OUChallenge, T extends ChallengeModel> extends ChallengeViewModel<P, T> {

    public OUMiddleBaseViewModel(ChallengeResponse response, ValidationRunner validator, ChallengeTracker tracker,
                                 EventFilter eventFilter, Map components) {
        super(response, validator, tracker, eventFilter, components);
    }

    protected abstract Class<P> getModelClass();

    protected abstract T toModel(P challenge);

    protected abstract void publishData();

    @Override
    protected Class<P> getChallengeType() {
        return getModelClass();
    }

    @Override
    protected T createStep(P challenge) {
        return toModel(challenge);
    }

    @Override
    protected void onStepReady() {
        publishData();
    }

    /**
     * The step as drawn, null when the challenge could not be read.
     */
    public T getStep() {
        return step;
    }

    /**
     * The main action was tapped: it is tracked and the step waits for its answer; subclasses
     * then post the answer.
     */
    public void onAction(TrackingEvent event) {
        track(event);
        setPending();
    }
}
