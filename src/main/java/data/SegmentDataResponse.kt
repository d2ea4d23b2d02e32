/*
 * Bundles an exchange with segment data and an optional content key.
 */
package data

import http.HttpExchange

data class SegmentDataResponse(val httpExchange: HttpExchange, val segmentData: SegmentData, val contentKey: ByteArray?)
