package config

import com.evbevex.sdk.EvbevexSDK

/**
 * Filled by AppComponent.injectStore when it is made.
 */
class ConfigStore {
    lateinit var authConfig: AuthConfig
    lateinit var profileConfig: ProfileConfig

    init {
        EvbevexSDK.getDaggerComponent().injectStore(this)
    }
}
