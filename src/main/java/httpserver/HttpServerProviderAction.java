/*
 * Picks the HTTP server provider in a fixed order: a class named by a system property, then the
 * first service-loader entry that loads without a SecurityException, then
 * DefaultHttpServerProvider. The choice is cached in HttpServerProvider.provider.
 */
package httpserver;

import java.security.PrivilegedAction;

import server.DefaultHttpServerProvider;

public final class HttpServerProviderAction implements PrivilegedAction<HttpServerProvider> {
    @Override
    public final HttpServerProvider run() {
        // Check the system property
        if (HttpServerProvider.loadFromSystemProperty())
            return HttpServerProvider.provider;

        // Next check the service loader
        if (HttpServerProvider.loadFromServiceLoader())
            return HttpServerProvider.provider;

        return (HttpServerProvider.provider = new DefaultHttpServerProvider());
    }
}
