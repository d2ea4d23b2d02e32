/*
 * Holds a segment's name and request start time, with mutable service time and bytes.
 */
package data

data class SegmentData(
    val name: String,
    val initRequestTime: Long,
    var totalServiceTime: Long,
    var segmentBytes: ByteArray
)
