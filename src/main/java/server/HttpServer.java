package server;

import java.io.IOException;
import java.net.InetSocketAddress;

import webserver.ServerCore;

/**
 * The SDK's local HTTP server. Its core binds the address when started and does all the work.
 */
public final class HttpServer {
    public final ServerCore core;

    public HttpServer(InetSocketAddress address) {
        this.core = new ServerCore(address);
    }

    public void start() throws IOException {
        core.start();
    }
}
