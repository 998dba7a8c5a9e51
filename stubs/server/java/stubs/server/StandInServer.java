// Stand-in for the hospital backend (not reachable here): an HTTP proxy on 127.0.0.1 that answers the app's requests itself.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Listens on 127.0.0.1 as the JVM's HTTP proxy. A plain request arrives with its full URL; an
 * https one as `CONNECT host:443`, which is answered 200 and then served over TLS with the
 * certificate in standin.p12 (its SANs are the hosts the app names). Requests are routed by path
 * only, whatever the host; each endpoint computes its answer from the records in {@link Store}.
 * Errors go out as {"code":…,"message":…} with a 4xx/5xx status.
 */
public class StandInServer {

    public static final String STORE_PASSWORD = "standin";

    public interface Handler {
        /** The answer body: anything Gson writes (a JsonObject, a list, a string …); a byte[] goes out as a PNG picture. */
        Object handle(Request request) throws ApiError;
    }

    private final File home;
    private final Store store;
    private final KeyManager[] keyManagers;
    private SSLContext sslContext;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Request> lastRequests = new HashMap<>();
    private final Gson gson = new Gson();
    private ServerSocket serverSocket;

    /** home is the stubs/server folder: data/, standin.p12 and the login private key. */
    public StandInServer(File home) throws Exception {
        this.home = home;
        store = new Store(new File(home, "data"));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(home, "standin.p12"))) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, STORE_PASSWORD.toCharArray());
        keyManagers = keyManagerFactory.getKeyManagers();
        new UserApi(this);
        new GeneralApi(this);
        new ReceptionApi(this);
        new DoctorApi(this);
        new WorkbenchApi(this);
        new HostedApi(this);
        new PictureApi(this);
    }

    public File getHome() {
        return home;
    }

    public Store getStore() {
        return store;
    }

    /** A path ending in "/" routes every file of that folder. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The last request that reached the path, or null. */
    public synchronized Request lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread connection = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "stand-in connection");
                        connection.setDaemon(true);
                        connection.start();
                    } catch (IOException e) {
                        System.err.println("stand-in: " + e);
                    }
                }
            }
        }, "stand-in server");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void serve(Socket socket) {
        try {
            // The CONNECT request is read byte by byte, so the TLS handshake after it stays unread
            Request request = Request.read(socket.getInputStream());
            if (request == null) {
                return;
            }
            Socket channel = socket;
            if ("CONNECT".equals(request.method)) {
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = request.target.substring(0, request.target.lastIndexOf(':'));
                SSLSocket ssl = (SSLSocket) sslContext().getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                channel = ssl;
                request = Request.read(new BufferedInputStream(ssl.getInputStream()));
            }
            // One request per connection: the answer says Connection: close
            if (request != null) {
                answer(request, channel.getOutputStream());
            }
        } catch (Exception e) {
            System.err.println("stand-in: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Made at the first tunnel, from the first TLS provider of that moment: under Robolectric
     * that is Conscrypt, which it puts first (the JDK's own TLS then no longer starts).
     */
    private synchronized SSLContext sslContext() throws Exception {
        if (sslContext == null) {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, null, null);
        }
        return sslContext;
    }

    private void answer(Request request, OutputStream out) throws IOException {
        int status = 200;
        String body;
        byte[] picture = null;
        Handler handler = routes.get(request.path);
        if (handler == null) {
            handler = routes.get(request.path.substring(0, request.path.lastIndexOf('/') + 1));
        }
        try {
            if (handler == null) {
                throw new ApiError(404, "404", "接口不存在：" + request.path);
            }
            Object result = handler.handle(request);
            picture = result instanceof byte[] ? (byte[]) result : null;
            body = result instanceof String ? (String) result : picture != null ? "" : gson.toJson(result);
        } catch (ApiError e) {
            status = e.status;
            body = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error("500", String.valueOf(e));
        }
        // Recorded once handled, so a test that waits on it then reads the store's change
        synchronized (this) {
            lastRequests.put(request.path, request);
        }
        System.out.println("stand-in: " + request.method + " " + request.path + " -> " + status);
        byte[] bytes = picture != null ? picture : body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + " " + (status == 200 ? "OK" : "Error") + "\r\n"
                + "Content-Type: " + (picture != null ? (picture[0] == (byte) 0xFF ? "image/jpeg" : "image/png") : "application/json;charset=UTF-8") + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private String error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return gson.toJson(error);
    }

    /**
     * Runs the stand-in on its own: `StandInServer [port] [home]`, else the properties
     * standin.port (8888) and standin.home (stubs/server). Point a JVM at it with
     * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port, the same for https, and
     * -Djavax.net.ssl.trustStore=stubs/server/standin-trust.p12 (password standin, type PKCS12).
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8888);
        File home = new File(args.length > 1 ? args[1] : System.getProperty("standin.home", "stubs/server"));
        int bound = new StandInServer(home).start(port);
        System.out.println("stand-in: listening on 127.0.0.1:" + bound);
        Thread.currentThread().join();
    }
}
