package http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

import webserver.ServerCore;

/**
 * One request on a connection of the SDK's server. Its handler answers it once, maybe from another
 * thread: setContentLength, then openStream; closing that stream ends the exchange, and the
 * connection waits for its next request.
 */
public final class HttpExchange {
    private final ServerCore core;
    private final SocketChannel connection;
    private final InputStream input;
    private final String requestPath;
    private int contentLength;

    public HttpExchange(ServerCore core, SocketChannel connection, InputStream input, String requestPath) {
        this.core = core;
        this.connection = connection;
        this.input = input;
        this.requestPath = requestPath;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    /**
     * Sends the 200 head and returns the stream for the body.
     */
    public OutputStream openStream() throws IOException {
        OutputStream output = Channels.newOutputStream(connection);
        output.write(("HTTP/1.1 200 OK\r\nContent-Length: " + contentLength + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        return new FilterOutputStream(output) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            @Override
            public void close() {
                core.executor.execute(() -> core.serve(connection, input));
            }
        };
    }
}
