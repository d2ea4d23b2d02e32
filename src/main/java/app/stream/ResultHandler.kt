package app.stream

import android.util.Log
import com.evbevex.sdk.EvbevexMessageType
import metrics.MetricKeys
import data.DataState
import data.ManifestDataResponse
import proxy.LocalProxy
import state.Status

/**
 * Acts on one manifest result. Errors are logged and reported, success starts the download, and an
 * empty result does nothing.
 */
class ResultHandler(private val result: DataState<ManifestDataResponse>, private val client: LocalProxy) {
   fun handle(){
        when(result) {
            is DataState.Failure -> {
                val errorMessage = result.reason.message?:"Error"
                Log.e(LocalProxy::class.java.name, errorMessage)
                client.report( mapOf(MetricKeys.errorMessage to errorMessage), EvbevexMessageType.Error)
            }
            is DataState.Success -> {
                val manifestData = result.data
                // The status is updated only when config is set, but the download starts either
                // way.
                client.config?.updateStatus(Status.of(client.session.code))
                LocalProxy.startDownload(client,manifestData.httpExchange,manifestData.manifestUrl,manifestData.manifestId,manifestData.videoType)
            }
            is DataState.Loading -> {
                // Do nothing
            }
        }
    }
}
