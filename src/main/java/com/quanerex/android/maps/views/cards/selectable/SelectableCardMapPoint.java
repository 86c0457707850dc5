/*
 * Map point extended with the data the selectable cards render: an id, extra info lines, an action
 * title, and a set of options with one selected. toString serialises all of it through
 * InfoBuilder, along with the base coordinates and title. The getters return the stored objects
 * themselves, so a change such as selecting an option is seen by every card sharing this point.
 */
package com.quanerex.android.maps.views.cards.selectable;

import com.quanerex.android.maps.MapPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Map point that carries the data shown by the selectable cards.
 */
public class SelectableCardMapPoint extends MapPoint {

    private String id = "";

    private final List<CharSequence> additionalInfo = new ArrayList<>();

    private SelectableOptions options = new SelectableOptions();

    private CharSequence actionTitle = "";

    @Override
    public String toString() {
        return new InfoBuilder()
                .addField("id", id)
                .addField("latitude", String.valueOf(getLatitude()))
                .addField("longitude", String.valueOf(getLongitude()))
                .addField("title", getTitle())
                .addListField("additional_info", additionalInfo)
                .addField("action_title", actionTitle)
                .addObjectField("options", options)
                .toString();
    }

    /**
     * @return A text describing the action of this card, empty by default.
     */
    CharSequence getActionTitle() {
        return actionTitle;
    }

    List<CharSequence> getAdditionalInfo() {
        return additionalInfo;
    }

    SelectableOptions getOptions() {
        return options;
    }

    public SelectableOption getSelectedOption() {
        return options.getSelectedOption();
    }
}
