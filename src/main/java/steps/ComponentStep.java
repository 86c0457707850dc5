package steps;

import com.quanerex.android.remedy.prinolin.dtos.OUComponent;

/**
 * A step built around one component, which must have an id for the step to be valid.
 */
public interface ComponentStep {

    OUComponent getComponent();
}
