package decryption

/**
 * A decrypted segment, with the decryption's time and sizes as report text such as "3 ms".
 */
class DecryptedSegment(val body: ByteArray, val decryptTime: String, val inputSize: String, val outputSize: String)
