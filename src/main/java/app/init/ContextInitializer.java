package app.init;

import android.content.Context;

/**
 * Initializes a component with a {@link Context}.
 */
public interface ContextInitializer {
    /**
     * Initializes this component with the given context.
     *
     * @param context context to initialize with
     */
    void initialize(Context context);
}
