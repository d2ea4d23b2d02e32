package sdk;

import com.evbevex.sdk.EvbevexSDKListener;

/**
 * What init hands the proxy: the SDK's config, the app's listener and the backend's base URL.
 * tearDown drops it, so the proxy reports nothing afterwards.
 */
public final class RequestHandler {
    public final SdkConfig config;
    public final EvbevexSDKListener listener;
    public final String baseUrl;

    public RequestHandler(SdkConfig config, EvbevexSDKListener listener, String baseUrl) {
        this.config = config;
        this.listener = listener;
        this.baseUrl = baseUrl;
    }
}
