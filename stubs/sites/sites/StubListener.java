// Starts the stand-in websites (StubServer) once, before the first test of the run.
package sites;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.start();
    }
}
