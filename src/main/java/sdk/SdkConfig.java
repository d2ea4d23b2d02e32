/*
 * Exposes the interceptor's token and its auth mode as a Status, with fields filled by injection.
 * mode and updateStatus translate through Ordinals, so mode 1 maps to the first Status constant
 * and the first constant maps back to mode 1.
 */
package sdk;

import com.evbevex.sdk.EvbevexSDKListener;

import javax.inject.Inject;

import proxy.LocalProxy;

import network.AuthInterceptor;
import network.Ordinals;

import state.Status;

import org.jetbrains.annotations.Nullable;

public final class SdkConfig {
    @Inject
    public LocalProxy settings;
    @Inject
    public AuthInterceptor interceptor;

    @Nullable
    public EvbevexSDKListener listener;

    public SdkConfig() {
    }

    /**
     * The interceptor's mode (1 to 4) as a Status.
     */
    public Status mode() {
        return Status.values()[Ordinals.toIndex(interceptor.mode)];
    }

    @Nullable
    public String token() {
        return interceptor.token;
    }

    /**
     * Status ordinal 2 stores mode 3; an ordinal above 3 throws ArrayIndexOutOfBoundsException.
     */
    public void updateStatus(Status status) {
        interceptor.mode = Ordinals.VALUES[status.ordinal()];
    }
}
