package widgetapi;

import items.Identifiable;

/**
 * A view of a challenge step that only shows data; its output value, if any, is what validation
 * actions address.
 */
public interface OutputWidget {

    Identifiable getOutputValue();
}
