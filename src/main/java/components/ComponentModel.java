package components;

import items.ItemDescribed;

/**
 * A step's component as the validations and the request see it: its id and its value.
 */
public class ComponentModel implements ItemDescribed {

    private final String id;
    private final String value;

    public ComponentModel(String id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDescription() {
        return value;
    }
}
