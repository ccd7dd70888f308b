/* Stand-in for the HermesEventBus SDK: an event bus that the SDK spreads over processes (not the
 * vendor's code). This app runs in one process, so every call hands on to the served
 * org.greenrobot.eventbus.EventBus.getDefault(), which delivers to the @Subscribe methods. */
package xiaofei.library.hermeseventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class HermesEventBus {
    private static final HermesEventBus sInstance = new HermesEventBus();

    private final EventBus mEventBus = EventBus.getDefault();

    public static HermesEventBus getDefault() {
        return sInstance;
    }

    /** Nothing to connect: with one process there is no other process to reach. */
    public void init(Context context) {
    }

    /** Nothing to release, for the same reason; subscribers stay registered. */
    public void destroy() {
    }

    public void register(Object subscriber) {
        mEventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        mEventBus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return mEventBus.isRegistered(subscriber);
    }

    public void post(Object event) {
        mEventBus.post(event);
    }

    public void postSticky(Object event) {
        mEventBus.postSticky(event);
    }

    public void cancelEventDelivery(Object event) {
        mEventBus.cancelEventDelivery(event);
    }
}
