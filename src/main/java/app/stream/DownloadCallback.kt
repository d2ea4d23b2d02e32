package app.stream

import android.net.Uri
import proxy.Callback
import http.HttpExchange
import proxy.LocalProxy
import com.evbevex.sdk.EvbevexSDK
import data.ManifestDataResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadCallback(
    private val url: String,
    private val client: LocalProxy,
    private val videoType: EvbevexSDK.EvbevexVideoType,
    private val manifestId: String
) : Callback {

    /**
     * Handle the request
     * @param request Request
     */
    override fun onRequest(request: HttpExchange) {
        // This uses the same id derivation as ResultProcessor, so "abc_720.mpd" gives "abc".
        val id = (Uri.parse(url).lastPathSegment ?: "")
            .substringBefore(".")
            .substringBefore("_")
        // With a session token the download starts at once. Without one, the manifest is first
        // fetched from storage on the IO dispatcher.
        if(client.session.token != null){
            LocalProxy.startDownload(client,request,url,id,videoType)
        }else{
            CoroutineScope(Dispatchers.IO).launch {
                val storage = client.settingsRepository
                val manifest = ManifestDataResponse(request, null, url, id, videoType)
                // manifestId comes from the constructor, while id is derived from url.
                storage.fetchManifest(manifestId, id, manifest)
            }
        }
    }

}
