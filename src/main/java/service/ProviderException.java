package service;

/**
 * A server provider that was named but could not be loaded.
 */
public final class ProviderException extends RuntimeException {
    public ProviderException(Throwable cause) {
        super(cause);
    }
}
