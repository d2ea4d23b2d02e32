package httpserver;

import java.net.InetSocketAddress;

import server.HttpServer;
import service.ProviderException;
import service.ServiceLookup;

public abstract class HttpServerProvider {
    public static final Object LOCK = new Object();

    /**
     * Set by the load methods and by HttpServerProviderAction. Null until one of them succeeds.
     */
    public static HttpServerProvider provider = null;

    // Checks the com.sun.net.httpserver.HttpServerProvider system property. When set
    // then its value is the class name of a HttpServerProvider implementation
    // that is instantiated by this method. The provider is loaded
    // by the system class loader.
    // returns true if we have a provider else false if the property
    // is not set; loading errors are rethrown as ProviderException.
    public static boolean loadFromSystemProperty() {
        // An unset property returns false so the caller moves on to the service loader.
        final String cn = System.getProperty("com.sun.net.httpserver.HttpServerProvider");
        if (cn == null) {
            return false;
        }

        try {
            // Passing true runs the class's static initializers while loading, with the system
            // class loader.
            final Class<?> c =
                    Class.forName(cn, true, ClassLoader.getSystemClassLoader());
            provider = (HttpServerProvider)c.newInstance();
            return true;
        } catch (final ClassNotFoundException | IllegalAccessException | InstantiationException | SecurityException e) {
            // A present but unloadable class name fails outright rather than falling back to the
            // next source.
            throw new ProviderException(e);
        }
    }

    // Check the ServiceLoader configuration; returns true if we have
    // a provider else false if the provider is not installed
    public static boolean loadFromServiceLoader() {
        // if no provider found then we use the default one.
        final ClassLoader cl = ClassLoader.getSystemClassLoader();
        final ServiceLookup.ProviderIterator iterator = new ServiceLookup.ProviderIterator(cl);
        while (true) {
            try {
                if (iterator.hasNext()) {
                    provider = (HttpServerProvider) iterator.next();
                } else {
                    // Running out of candidates, including when every one was skipped, returns
                    // false.
                    return false;
                }
                break;
            } catch (final ProviderException pe) {
                final Throwable cause = pe.getCause();
                if (cause instanceof SecurityException)
                    continue;
                throw pe;
            }
        }
        return true;
    }

    /**
     * Initializes a new instance of this class.
     *
     * @throws SecurityException If a security manager is present and it
     *                           denies {@code RuntimePermission("httpServerProvider")}
     */
    public HttpServerProvider() {
        // Every subclass constructor runs this check, so no provider can be created without the
        // permission.
        final SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(new RuntimePermission("httpServerProvider"));
        }
    }

    public abstract HttpServer createServer(final InetSocketAddress addr);
}
