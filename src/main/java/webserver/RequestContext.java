package webserver;

import proxy.Callback;

/**
 * Routes the requests whose path starts with path to handler.
 */
public final class RequestContext {
    public final String protocol;
    public final String path;
    public final Callback handler;
    public final ServerCore core;

    public RequestContext(String protocol, String path, Callback handler, ServerCore core) {
        this.protocol = protocol;
        this.path = path;
        this.handler = handler;
        this.core = core;
    }
}
