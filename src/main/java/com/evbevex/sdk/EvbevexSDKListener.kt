package com.evbevex.sdk

/**
 * Implemented by the app and given to EvbevexSDK.init; it hears of the start and of every report.
 */
interface EvbevexSDKListener {
    fun onSDKInitSuccess()

    fun onSDKMessage(message: Map<String, String>, type: EvbevexMessageType)
}
