package di;

import proxy.LocalProxy;

/**
 * Fills a new LocalProxy with the shared repositories, interceptor and store.
 */
public interface SdkComponent {
    void initialize(LocalProxy localProxy);
}
