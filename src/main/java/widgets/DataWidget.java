package widgets;

import items.Identifiable;

/**
 * A view of a challenge step that shows one model and that validation actions address through
 * its output value's id: shown, hidden, enabled, disabled or given an error.
 */
public interface DataWidget<T> {

    default void setData(T data) {
    }

    Identifiable getOutputValue();

    void show();

    void hide();

    void showError(String errorMessage);

    default void enable() {
    }

    default void disable() {
    }

    /**
     * Whether the widget shows an error itself; otherwise the screen shows it for the widget.
     */
    default boolean hasErrorComponent() {
        return true;
    }

    default void clearData() {
    }

    default void onReset() {
    }

    default boolean isValid() {
        return true;
    }

    default boolean needsValidation() {
        return false;
    }
}
