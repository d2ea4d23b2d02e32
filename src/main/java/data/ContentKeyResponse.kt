/*
 * Pairs manifest data with raw content-key bytes, and toString and hashCode use the array's
 * contents rather than its identity.
 */
package data

data class ContentKeyResponse(val manifestData: ManifestDataResponse, val contentKeyData: ByteArray) {

    override fun toString(): String =
        "ContentKeyResponse(contentKeyData=${contentKeyData.contentToString()}, manifestData=$manifestData)"

    override fun hashCode(): Int = contentKeyData.contentHashCode() * 31 + manifestData.hashCode()
}
