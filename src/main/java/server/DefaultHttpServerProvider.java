package server;

import java.net.InetSocketAddress;

import httpserver.HttpServerProvider;

/**
 * The provider used when neither the system property nor the service loader names one.
 */
public final class DefaultHttpServerProvider extends HttpServerProvider {
    @Override
    public HttpServer createServer(final InetSocketAddress addr) {
        return new HttpServer(addr);
    }
}
