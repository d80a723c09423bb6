package welderex.hub;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import welderex.stubserver.StubServer;

/** Test classes whose jobs reach the app's servers: the stand-in server runs on its default port for the whole class. */
public abstract class WithStubServer {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once per class, as @BeforeClass requires of a static method.
        // prepareApp clears its data before each test.
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }
}
