package api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.util.App;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the requests the app's queue has open, to wait for replies that post nothing. */
public class Replies implements RequestQueue.RequestEventListener {
    private final AtomicInteger open = new AtomicInteger();

    public Replies() {
        App.getInstance().getRequestQueue().addRequestEventListener(this);
    }

    @Override
    public void onRequestEvent(Request<?> request, int event) {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            open.incrementAndGet();
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            open.decrementAndGet();
        }
    }

    /** Sends a request that posts nothing and waits until the app has handled its answer. */
    void settle(Runnable send) {
        send.run();
        TestSupport.waitFor(() -> open.get() == 0);
    }
}
