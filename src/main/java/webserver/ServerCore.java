package webserver;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import http.HttpExchange;

/**
 * The work of the SDK's local HTTP server. Its own thread accepts connections; the executor reads
 * each request and hands it to the context whose path is the longest prefix of the request path,
 * or answers 404. A connection waits for its next request once its exchange has ended. tearDown
 * stops it: terminating, then serverChannel closed and selector woken, which ends the thread and
 * sets finished.
 */
public final class ServerCore {
    /**
     * This server keeps no extra timer.
     */
    public static final boolean extraTimerEnabled = false;
    private static final byte[] NOT_FOUND = "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII);

    public final String protocol = "http";
    public final List<RequestContext> contexts = new CopyOnWriteArrayList<>();
    public final Logger logger = Logger.getLogger(ServerCore.class.getName());
    public final Set<SocketChannel> allConnections = Collections.synchronizedSet(new HashSet<>());
    /**
     * The connections that wait for their next request.
     */
    public final Set<SocketChannel> idleConnections = Collections.synchronizedSet(new HashSet<>());
    public final Timer timer = new Timer(true);
    public Timer extraTimer;
    public Executor executor;
    public volatile boolean started;
    public volatile boolean terminating;
    public volatile boolean finished;
    public ServerSocketChannel serverChannel;
    public Selector selector;

    private final InetSocketAddress address;

    public ServerCore(InetSocketAddress address) {
        this.address = address;
    }

    /**
     * Binds the address and starts accepting; the executor must be set first.
     */
    public void start() throws IOException {
        serverChannel = ServerSocketChannel.open();
        try {
            serverChannel.bind(address);
            serverChannel.configureBlocking(false);
            selector = Selector.open();
            serverChannel.register(selector, SelectionKey.OP_ACCEPT);
        } catch (IOException e) {
            serverChannel.close();
            throw e;
        }
        started = true;
        Thread dispatcher = new Thread(this::dispatch, "server-dispatcher");
        dispatcher.setDaemon(true);
        dispatcher.start();
    }

    private void dispatch() {
        try {
            while (!terminating) {
                selector.select();
                selector.selectedKeys().clear();
                SocketChannel accepted;
                while ((accepted = serverChannel.accept()) != null) {
                    SocketChannel connection = accepted;
                    allConnections.add(connection);
                    InputStream input = new BufferedInputStream(Channels.newInputStream(connection));
                    executor.execute(() -> serve(connection, input));
                }
            }
        } catch (IOException e) {
            // serverChannel was closed
        } finally {
            // Closing the selector releases the closed channel, and with it the port.
            try {
                selector.close();
            } catch (IOException e) {
                logger.warning("selector: " + e.getMessage());
            }
            finished = true;
        }
    }

    /**
     * Reads the next request on a connection and hands it on. The end of an exchange calls this
     * again; a closed or broken connection is dropped.
     */
    public void serve(SocketChannel connection, InputStream input) {
        try {
            while (true) {
                idleConnections.add(connection);
                String path = readLine(input).split(" ")[1];
                idleConnections.remove(connection);
                while (!readLine(input).isEmpty()) {
                    // the headers are not used
                }
                RequestContext context = null;
                for (RequestContext candidate : contexts) {
                    if (path.startsWith(candidate.path) && (context == null || candidate.path.length() > context.path.length())) {
                        context = candidate;
                    }
                }
                if (context != null) {
                    context.handler.onRequest(new HttpExchange(this, connection, input, path));
                    return;
                }
                connection.write(ByteBuffer.wrap(NOT_FOUND));
            }
        } catch (IOException | RuntimeException e) {
            allConnections.remove(connection);
            idleConnections.remove(connection);
            try {
                connection.close();
            } catch (IOException closing) {
                logger.warning("close: " + closing.getMessage());
            }
        }
    }

    private static String readLine(InputStream input) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = input.read()) != '\n'; ) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
