/*
 * Finds HTTP server providers through java.util.ServiceLoader. A broken service entry surfaces as
 * ProviderException instead of ServiceConfigurationError.
 */
package service;

import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import httpserver.HttpServerProvider;

/**
 * This class only holds the nested iterator.
 */
public final class ServiceLookup {

    /**
     * Walks the META-INF/services/httpserver.HttpServerProvider entries that a class loader sees.
     * An entry that can't be loaded throws ProviderException with the reason as its cause.
     */
    public static final class ProviderIterator implements Iterator<HttpServerProvider> {
        private final Iterator<HttpServerProvider> entries;

        public ProviderIterator(ClassLoader loader) {
            // ServiceLoader's iterator is lazy. Entries are located and instantiated as hasNext
            // and next advance, so either call can fail, and both therefore wrap the error.
            entries = ServiceLoader.load(HttpServerProvider.class, loader).iterator();
        }

        @Override
        public boolean hasNext() {
            try {
                return entries.hasNext();
            } catch (ServiceConfigurationError e) {
                throw failure(e);
            }
        }

        @Override
        public HttpServerProvider next() {
            try {
                return entries.next();
            } catch (ServiceConfigurationError e) {
                throw failure(e);
            }
        }

        private static ProviderException failure(ServiceConfigurationError e) {
            // The error's cause is passed on when present, so callers see the underlying
            // exception; otherwise the error itself is kept.
            return new ProviderException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
