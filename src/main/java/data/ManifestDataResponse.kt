/*
 * Bundles an exchange with a manifest's nullable text, its URL, id and video type.
 */
package data

import http.HttpExchange
import com.evbevex.sdk.EvbevexSDK.EvbevexVideoType

data class ManifestDataResponse(
    val httpExchange: HttpExchange,
    val manifestFile: String?,
    val manifestUrl: String,
    val manifestId: String,
    val videoType: EvbevexVideoType
)
