package metrics

/**
 * Keys of the reported messages: the error text, and the metrics of each delivered segment.
 */
object MetricKeys {
    const val errorMessage = "errorMessage"
    const val segmentName = "segmentName"
    const val segmentSize = "segmentSize"
    const val responseTime = "responseTime"
    const val recreateTime = "recreateTime"
    const val deliveryDelay = "deliveryDelay"
    const val decryptTime = "decryptTime"
    const val inputSize = "inputSize"
    const val outputSize = "outputSize"
}
