package app.stream

import android.net.Uri
import data.DataState
import data.ManifestDataResponse
import proxy.LocalProxy
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects manifest results. Errors here are only logged, never reported.
 */
class ResultProcessor(private val client: LocalProxy) :
    FlowCollector<DataState<ManifestDataResponse>> {
     override suspend fun emit(data: DataState<ManifestDataResponse>) {
        handleResult(data)
    }

    /**
     * Handle the flow of data results
     * @param result: DataState<ManifestDataResponse>
     */
    private suspend fun handleResult(result: DataState<ManifestDataResponse>) {
        when (result) {
            is DataState.Failure -> {
                val errorMessage = result.reason.message ?: "Error"
                client.log(errorMessage)
            }
            is DataState.Success -> {
                val manifestData = result.data
                // While config is null, a successful result is dropped.
                client.config?.let { config ->
                    when (config.mode().ordinal) {
                        // This matches on the enum position, so reordering the mode constants
                        // changes which branch runs.
                        2 -> {
                            // Client decryption, the key has to be fetched first
                            val id = (Uri.parse(manifestData.manifestUrl).lastPathSegment ?: "")
                                .substringBefore(".")
                                .substringBefore("_")
                            // The id is the last path segment cut at the first "." and then at the
                            // first "_", so "abc_720.mpd" gives "abc". A URL with no path gives an
                            // empty id.
                            client.authRepository.fetchKey(id,manifestData, config.token())
                        }
                        // Other Modes
                        else -> {
                            // Every mode except position 2 delivers the manifest with no key.
                            client.deliverManifest(manifestData, null)
                        }
                    }
                }
            }
            is DataState.Loading -> {
            }
        }
    }

}
