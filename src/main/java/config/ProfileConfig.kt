package config

import com.evbevex.sdk.EvbevexSDK

/**
 * Filled by AppComponent.injectProfile when it is made.
 */
class ProfileConfig {
    lateinit var serverConfig: ServerConfig
    lateinit var sessionConfig: SessionConfig

    init {
        EvbevexSDK.getDaggerComponent().injectProfile(this)
    }
}
