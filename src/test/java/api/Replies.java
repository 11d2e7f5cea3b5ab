package api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.util.App;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Catches what the app's request classes post on App's event bus, and counts the requests the app's queue has open. */
public class Replies implements RequestQueue.RequestEventListener {
    private final List<Object> events = new ArrayList<>();
    private final AtomicInteger open = new AtomicInteger();

    public Replies() {
        App.getInstance().getEventBus().register(this);
        App.getInstance().getRequestQueue().addRequestEventListener(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Override
    public void onRequestEvent(Request<?> request, int event) {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            open.incrementAndGet();
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            open.decrementAndGet();
        }
    }

    /** Sends a request and returns the first thing of this type that it posts. */
    <T> T await(Class<T> type, Runnable send) {
        events.clear();
        send.run();
        TestSupport.waitFor(() -> events.stream().anyMatch(type::isInstance));
        return type.cast(events.stream().filter(type::isInstance).findFirst().get());
    }

    /** Sends a request that posts nothing and waits until the app has handled its answer. */
    void settle(Runnable send) {
        send.run();
        TestSupport.waitFor(() -> open.get() == 0);
    }
}
