package sdk;

import com.evbevex.sdk.EvbevexSDKListener;

import javax.inject.Inject;

import proxy.LocalProxy;

import network.AuthInterceptor;

import org.jetbrains.annotations.Nullable;

/**
 * settings and interceptor are set only by field injection. listener stays null until assigned.
 */
public final class SdkConfig {
    @Inject
    public LocalProxy settings;
    @Inject
    public AuthInterceptor interceptor;

    @Nullable
    public EvbevexSDKListener listener;

    public SdkConfig() {
    }
}
