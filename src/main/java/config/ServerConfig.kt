package config

/**
 * The session the backend gave at sign-in: its token, and its mode code (1 to 4).
 */
class ServerConfig {
    var token: String? = null
    var code: Int = 0
}
