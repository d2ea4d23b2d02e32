package app.stream

import android.util.Log
import com.evbevex.sdk.EvbevexMessageType
import metrics.MetricKeys
import decryption.DecryptedSegment
import data.DataState
import data.SegmentDataResponse
import proxy.LocalProxy
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects segment results and writes the decrypted segments to their requests
 *
 */
class SegmentCollector(private val client: LocalProxy) : FlowCollector<DataState<SegmentDataResponse>> {

    /**
     * Handle the flow of data results
     * @param data: DataState<SegmentDataResponse>
     */
    override suspend fun emit(data: DataState<SegmentDataResponse>) {
        // Any outcome other than a decrypted segment is only logged, and the request is never
        // written.
        when (data) {
            is DataState.Failure -> {
                // Server returned an error
                client.log("Error in server for segment = ${data.reason.message}")
            }
            is DataState.Success -> {
                val segmentData = data.data
                val request = segmentData.httpExchange
                val item = segmentData.segmentData
                // This selects on the mode's position. A null config or mode falls to else and
                // yields no segment.
                val decryptedSegment: DecryptedSegment? = when (client.config?.mode()?.ordinal) {
                    0, 1 -> {
                        // Decryption without a fetched key
                        try {
                            // Decrypt failures become null, so one bad segment does not end the
                            // collecting flow.
                            client.decryptor.decrypt(item.segmentBytes)
                        } catch (e: Exception) {
                            Log.e(
                                LocalProxy::class.java.name, "Error processing segment ${e.message}"
                            )
                            null
                        }
                    }
                    2 -> {
                        // Decryption with the fetched key
                        try {
                            // Position 2 requires the fetched key, and a segment without it is
                            // dropped as null.
                            if (segmentData.contentKey != null) {
                                client.decryptor.decrypt(item.segmentBytes, segmentData.contentKey)
                            } else {
                                Log.e(LocalProxy::class.java.name, "Error with key")
                                null
                            }
                        } catch (e: Exception) {
                            Log.e(
                                LocalProxy::class.java.name, "Error processing segment ${e.message}"
                            )
                            null
                        }

                    }
                    // Other Modes
                    else -> {
                        null
                    }
                }
                if (decryptedSegment != null) {
                    // This is the time since the request minus the response time. With now 1500,
                    // requestTime 1000 and responseTime 300, it gives "200 ms".
                    val timeToRecreateSegment =
                        (System.currentTimeMillis() - item.initRequestTime - item.totalServiceTime).toString() + " ms"
                    val responseTimeTaken = item.totalServiceTime.toString() + " ms"
                    // This is the whole span from request to now. With the numbers above it gives
                    // "500 ms".
                    val delayTimeToDeliverSegment =
                        (System.currentTimeMillis() - item.initRequestTime).toString() + " ms"
                    client.report(mapOf(MetricKeys.segmentName to item.name, MetricKeys.segmentSize to "${item.segmentBytes.size} bytes", MetricKeys.responseTime to responseTimeTaken,MetricKeys.recreateTime to timeToRecreateSegment,MetricKeys.deliveryDelay to delayTimeToDeliverSegment,MetricKeys.decryptTime to decryptedSegment.decryptTime,MetricKeys.inputSize to decryptedSegment.inputSize,MetricKeys.outputSize to decryptedSegment.outputSize), EvbevexMessageType.Success)
                    val body = decryptedSegment.body
                    try {
                        // The length is the decrypted size, which can differ from the segmentSize
                        // reported from item.segmentBytes.
                        request.setContentLength(body.size)
                        // use closes the stream even if the write throws.
                        request.openStream().use { os ->
                            os.write(body)
                        }
                    } catch (error: Exception) {
                        // Write errors are only logged, never rethrown. A "Broken pipe" means the
                        // peer closed the connection.
                        if (error.message == "Broken pipe") {
                            client.log( "retry segment for timeout")
                        } else {
                            client.log( "${error.message}")
                        }
                    }
                } else {
                    client.log( "Error null segment")
                }
            }
            is DataState.Loading -> {
            }

        }
    }
}
