package outputs;

import items.Identifiable;

/**
 * The output of a step's action button: its id, the component that validations enable or disable.
 */
public class ActionValue implements Identifiable {

    private final String id;

    public ActionValue(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
}
