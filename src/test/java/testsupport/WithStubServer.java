package testsupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.StubServer;

/** Starts the stand-in server for a test class and points the app's settings at it. */
public abstract class WithStubServer {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("flightgen.search.url", server.baseUrl());
        System.setProperty("flightgen.pdf.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
