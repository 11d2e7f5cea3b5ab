// JUnit run listener (registered in surefire) that starts the rental server stand-in once before the tests and
// stops it after them.
package server;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        RentalServer.start();
    }

    @Override
    public void testRunFinished(Result result) {
        RentalServer.stop();
    }
}
