package com.evbevex.sdk

/**
 * The kind of a message sent to EvbevexSDKListener.onSDKMessage.
 */
enum class EvbevexMessageType {
    Standard, Success, Error
}
