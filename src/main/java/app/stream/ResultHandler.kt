package app.stream

import android.util.Log
import com.evbevex.sdk.EvbevexMessageType
import metrics.MetricKeys
import model.ManifestData
import model.Result
import state.Status

/**
 * Acts on one manifest result. Errors are logged and reported, success starts the download, and an
 * empty result does nothing.
 */
class ResultHandler(private val result: Result<ManifestData>, private val client: SdkClient) {
   fun handle(){
        when(result) {
            is Result.Error -> {
                val errorMessage = result.error.message?:"Error"
                Log.e(SdkClient::class.java.name, errorMessage)
                client.report( mapOf(MetricKeys.errorMessage to errorMessage), EvbevexMessageType.Error)
            }
            is Result.Success -> {
                val manifestData = result.data
                // The status is updated only when config is set, but the download starts either
                // way.
                client.config?.updateStatus(Status.of(client.session.code))
                SdkClient.startDownload(client,manifestData.request,manifestData.url,manifestData.manifestId,manifestData.videoType)
            }
            is Result.Empty -> {
                // Do nothing
            }
        }
    }
}
