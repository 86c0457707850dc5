package bus;

import de.greenrobot.event.EventBus;

/**
 * The bus flox notifications travel on, over the default EventBus. Every post is sticky, so the
 * last notification map stays readable until it is removed.
 */
public final class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    private MessageBus() {
    }

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void post(final Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public <T> T getStickyEvent(final Class<T> eventType) {
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    public boolean removeStickyEvent(final Object event) {
        return EventBus.getDefault().removeStickyEvent(event);
    }

    public boolean isRegistered(final Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void register(final Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(final Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
