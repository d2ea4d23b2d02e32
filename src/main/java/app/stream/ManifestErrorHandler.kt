package app.stream

import android.util.Log
import com.evbevex.sdk.EvbevexMessageType
import metrics.MetricKeys
import proxy.LocalProxy

/**
 * Error Handler
 * Error handler for manifest processing
 */
class ManifestErrorHandler(private val client: LocalProxy) {

    /**
     * Handle error
     * Log and report the error
     * @param error
     */
    suspend fun handle(error: Throwable) {
        // The prefix marks manifest-processing failures in logs and reports. A null error message
        // appears as the literal "null".
        val errorMessage = "Error processing manifest data: ${error.message}"
        Log.e(LocalProxy::class.java.name, errorMessage)
        client.report( mapOf(MetricKeys.errorMessage to errorMessage), EvbevexMessageType.Error)
    }

}
