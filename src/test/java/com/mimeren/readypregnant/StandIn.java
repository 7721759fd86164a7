package com.mimeren.readypregnant;

import com.mimeren.standin.StandInServer;

import java.io.IOException;
import java.net.URI;

/**
 * The stand-in server for the tests: one per test run, on the address that the build gives the
 * app's server setting (qmjk.server).
 */
public final class StandIn {

    private static StandInServer server;

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(URI.create(System.getProperty("qmjk.server")).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
