/*
 * Starts the stand-in backend (StubServer) when a JUnit test run starts, so tests reach it through
 * the hosts file and trust store given to the JVM.
 */
package stub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        StubServer.start();
    }
}
