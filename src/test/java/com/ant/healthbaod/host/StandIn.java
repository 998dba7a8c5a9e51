package com.ant.healthbaod.host;

import java.io.File;

import stubs.server.StandInServer;

/**
 * The host's side of reaching the backend: starts the stand-in (stubs/server) in this JVM on a
 * free port and points the JVM at it. OkHttp, Volley over OkHttp3Stack and HttpURLConnection all
 * follow the http(s).proxy* settings, so every request the app makes to its fixed hosts reaches
 * the stand-in; the trust store holds the stand-in's certificate for the https tunnels.
 */
public class StandIn {

    /**
     * Shared by every test in the JVM; set only once, under the class lock.
     */
    private static StandInServer server;

    /** Starts the stand-in once (later calls reuse it) and sets the proxy and trust settings. */
    public static synchronized StandInServer start() {
        // Only the first call builds the server; a failed start leaves it null, so a later call
        // tries again.
        if (server == null) {
            try {
                // The standin.home property can move the home folder; by default stubs/server is
                // resolved against the working directory.
                File home = new File(System.getProperty("standin.home", "stubs/server")).getAbsoluteFile();
                server = new StandInServer(home);
                server.start(0);
            } catch (Exception e) {
                // Wrapped as unchecked so start keeps a plain signature and the cause stays
                // attached.
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        // The proxy and trust settings are rewritten on every call, even when the server is
        // reused, so they point at the running server again if something changed them.
        String port = String.valueOf(server.getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        // The trust store file sits in the server's home folder, next to the data the server was
        // built from.
        System.setProperty("javax.net.ssl.trustStore", new File(server.getHome(), "standin-trust.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", StandInServer.STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return server;
    }
}
