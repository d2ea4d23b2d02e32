package app.stream

import android.net.Uri
import proxy.Callback
import proxy.Request
import com.evbevex.sdk.EvbevexSDK
import model.ManifestData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadCallback(
    private val url: String,
    private val client: SdkClient,
    private val videoType: EvbevexSDK.EvbevexVideoType,
    private val manifestId: String
) : Callback {

    /**
     * Handle the request
     * @param request Request
     */
    override fun onRequest(request: Request) {
        // This uses the same id derivation as ResultProcessor, so "abc_720.mpd" gives "abc".
        val id = (Uri.parse(url).lastPathSegment ?: "")
            .substringBefore(".")
            .substringBefore("_")
        // With a session token the download starts at once. Without one, the manifest is first
        // fetched from storage on the IO dispatcher.
        if(client.session.token != null){
            SdkClient.startDownload(client,request,url,id,videoType)
        }else{
            CoroutineScope(Dispatchers.IO).launch {
                val storage = client.manifestStorage
                val manifest = ManifestData(request, null, url, id, videoType)
                // manifestId comes from the constructor, while id is derived from url.
                storage.fetchManifest(manifestId, id, manifest)
            }
        }
    }

}
