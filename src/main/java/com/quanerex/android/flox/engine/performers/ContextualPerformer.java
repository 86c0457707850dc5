package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.NotificationContext;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

/**
 * Performer that receives a {@link NotificationContext} along with the event.
 * @param <D> the event data type
 */
public interface ContextualPerformer<D> extends BasePerformer {

    /**
     * Unlike EventPerformer there is no callback; the notification context is the extra argument.
     */
    void performWithContext(Flox flox, FloxEvent<D> event, NotificationContext notificationContext);
}
