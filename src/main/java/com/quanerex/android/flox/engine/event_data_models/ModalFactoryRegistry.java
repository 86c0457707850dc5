/*
 * Picks a ModalDialogFactory by a type string and uses it to build a dialog. The constructor fills
 * a map with the keys "card" and "full". createDialog resolves the type through findFactory, which
 * lowercases the type before the lookup, and delegates the event, brick id and data to the chosen
 * factory.
 */
package com.quanerex.android.flox.engine.event_data_models;

import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ModalFactoryRegistry {

    private final Map<String, ModalDialogFactory> factories = new HashMap<>();

    public ModalFactoryRegistry() {
        this.factories.put("card", new ModalFactory());
        this.factories.put("full", new FullScreenModalFactory());
    }

    protected ModalDialogFactory findFactory(String floxEvent) {
        // Fallback for a null or unregistered type such as "sheet"; a type of "FULL" lowercases to
        // "full" and selects the full-screen factory instead.
        ModalDialogFactory modalFactory = new ModalFactory();
        if (floxEvent != null) {
            String normalizedKey = normalizeKey(floxEvent);
            if (this.factories.containsKey(normalizedKey)) {
                modalFactory = this.factories.get(normalizedKey);
            }
        }

        return modalFactory;
    }

    private String normalizeKey(String floxEvent) {
        return floxEvent.toLowerCase(Locale.getDefault());
    }

    public DialogFragment createDialog(String type, String floxEvent, String brickId, String brickData) {
        return this.findFactory(type).createDialog(floxEvent, brickId, brickData);
    }
}
