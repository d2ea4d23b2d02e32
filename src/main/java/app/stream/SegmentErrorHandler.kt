package app.stream

import android.util.Log
import com.evbevex.sdk.EvbevexMessageType
import metrics.MetricKeys
import proxy.LocalProxy

/**
 * Error Handler
 * Error handler for segment processing
 */
class SegmentErrorHandler(private val client: LocalProxy) {

    /**
     * Handle error
     * Log and report the error
     * @param error
     */
    suspend fun handle(error: Throwable) {
        // The prefix marks segment failures. Unlike ResultHandler there is no fallback, so a null
        // message reads "null".
        val errorMessage = "Error processing segment data: ${error.message}"
        Log.e(LocalProxy::class.java.name, errorMessage)
        client.report( mapOf(MetricKeys.errorMessage to errorMessage), EvbevexMessageType.Error)
    }

}
