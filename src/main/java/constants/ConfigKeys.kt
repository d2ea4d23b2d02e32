package constants

/**
 * Keys of the Standard messages that describe the SDK itself.
 */
object ConfigKeys {
    const val BUILD_TYPE = "buildType"
}
