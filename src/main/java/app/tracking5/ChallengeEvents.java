/*
 * Builds TrackingEvent objects for challenge screens, each with source "drasavel", a type ("event"
 * or "view"), a category ("challenge" or "component") and usually a path, an action and a data
 * map. Component events carry component_id, component_type and value keys, and ChallengeTracker
 * enables them only when component_id is non-empty, while challenge events need only a challenge
 * id. Each call creates a new HashMap that the event holds and that the tracker later adds session
 * fields to.
 */
package app.tracking5;

import com.quanerex.android.remedy.dtos.responses.ExpectedErrorResponse;
import com.quanerex.android.remedy.prinolin.challenges.addresses.model.AddressesFormModel;
import com.quanerex.android.remedy.prinolin.dtos.Action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import components.ChallengeComponent;

/**
 * Convenience methods to create {@link TrackingEvent} TrackingEvents.
 */
public final class ChallengeEvents {
    /**
     * Every factory here uses source "drasavel", which is the only source ChallengeTracker
     * forwards.
     */
    public static TrackingEvent backPressed() {
        return new TrackingEvent.Builder("drasavel", "event", "challenge")
                .withPath("/back").build();
    }

    /**
     * The section string is sent as the value, next to the component's id and type.
     */
    public static TrackingEvent componentChanged(final String section, final ChallengeComponent component) {
        final Map<String, Object> data = new HashMap<>();
        data.put("component_id", component.getComponentId());
        data.put("component_type", component.getComponentType());
        data.put("value", section);
        return new TrackingEvent.Builder("drasavel", "event", "component")
                .withPath("/component/changed").withAction("changed").withData(data).build();
    }

    /**
     * The id comes from the model's getTrackId, and the error text fills both "value" and "error".
     */
    public static TrackingEvent addressFieldError(final AddressesFormModel componentId, final String error) {
        final Map<String, Object> data = new HashMap<>();
        data.put("component_id", componentId.getTrackId());
        data.put("component_type", componentId.getType());
        data.put("value", error);
        data.put("error", error);
        return new TrackingEvent.Builder("drasavel", "event", "component")
                .withPath("/component/error").withAction("error").withData(data).build();
    }

    /**
     * is_last_challenge is stored as a Boolean, not as a string.
     */
    public static TrackingEvent challengeConfirmed(final boolean isLast) {
        final Map<String, Object> data = new HashMap<>();
        data.put("is_last_challenge", isLast);
        return new TrackingEvent.Builder("drasavel", "event", "challenge")
                .withPath("/confirm").withData(data).build();
    }

    public static TrackingEvent challengeErrors(final Iterable<ExpectedErrorResponse> errors) {

        final Map<String, Object> data = new HashMap<>();
        Collection<String> errorStrings = new ArrayList<>();

        // Each error becomes a map string such as {component_id=c1, reason=r}, with component_id
        // left out when absent; key order follows HashMap iteration.
        for (ExpectedErrorResponse error : errors) {
            Map<String, String> value = new HashMap<>();
            if(error.getToComponentId()!=null) {
                value.put("component_id", error.getToComponentId());
            }
            value.put("reason", error.getReason());
            errorStrings.add(value.toString());
        }
        // The whole list is flattened into one string, e.g. "[{reason=r}]", or "[]" when there are
        // no errors.
        data.put("value", errorStrings.toString());

        return new TrackingEvent.Builder("drasavel", "event", "challenge")
                .withPath("/error").withData(data).build();
    }

    /**
     * The typed input is sent as the value, and category "component" makes the tracker require a
     * non-empty component id.
     */
    public static TrackingEvent componentFocused(final String input, final ChallengeComponent component) {
        final Map<String, Object> data = new HashMap<>();
        data.put("component_id", component.getComponentId());
        data.put("component_type", component.getComponentType());
        data.put("value", input);
        return new TrackingEvent.Builder("drasavel", "event", "component")
                .withPath("/component/focus").withAction("focus").withData(data).build();
    }

    /**
     * Carries no data map, so the tracker creates one for the session fields.
     */
    public static TrackingEvent challengeOpened() {
        return new TrackingEvent.Builder("drasavel", "event", "challenge")
                .withPath("/open").build();
    }
    /**
     * With no path this event tracks to the bare "/prinolin/challenge".
     */
    public static TrackingEvent challengeViewed() {
        return new TrackingEvent.Builder("drasavel", "view", "challenge")
                .build();
    }

    /**
     * component_type is fixed to "action"; the id and value come from the tapped Action.
     */
    public static TrackingEvent componentTapped(final Action action) {
        final Map<String, Object> data = new HashMap<>();
        data.put("component_id", action.getId());
        data.put("component_type", "action");
        data.put("value", action.getValue());
        return new TrackingEvent.Builder("drasavel", "event", "component")
                .withPath("/component/tap").withAction("tap").withData(data).build();
    }

    /**
     * Uses the same keys as componentFocused and differs only in path and action.
     */
    public static TrackingEvent componentUnfocused(final String input, final ChallengeComponent type) {
        final Map<String, Object> data = new HashMap<>();
        data.put("component_id", type.getComponentId());
        data.put("component_type", type.getComponentType());
        data.put("value", input);
        return new TrackingEvent.Builder("drasavel", "event", "component")
                .withPath("/component/unfocus").withAction("unfocus").withData(data).build();
    }
}
