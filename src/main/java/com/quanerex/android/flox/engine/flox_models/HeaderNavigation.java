/*
 * Read-only navigation settings for a header: a NavigationBehavior, a FloxEvent list, an
 * accessibility text and a disableDefault flag. Nothing here assigns them, so values come only
 * from deserialization, and disableDefault reads false when absent.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.List;

@Model
public class HeaderNavigation implements Serializable {

    private static final long serialVersionUID = 3055845766272565260L;

    private NavigationBehavior behavior;
    private List<FloxEvent> events;
    private String accessibilityText;
    private boolean disableDefault;

    public String getAccessibilityText() {
        return accessibilityText;
    }

    public NavigationBehavior getBehavior() {
        return behavior;
    }

    public List<FloxEvent> getEvents() {
        return events;
    }

    public boolean isDisableDefault() {
        return disableDefault;
    }
}
