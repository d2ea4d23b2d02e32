package config

import com.evbevex.sdk.EvbevexSDK

/**
 * Filled by AppComponent.injectAuth when it is made.
 */
class AuthConfig {
    lateinit var serverConfig: ServerConfig
    lateinit var sessionConfig: SessionConfig

    init {
        EvbevexSDK.getDaggerComponent().injectAuth(this)
    }
}
