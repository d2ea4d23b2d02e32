package config

/**
 * The session part of AuthConfig and ProfileConfig.
 */
class SessionConfig
