package decryption

import config.ServerConfig
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts AES/CTR segments whose first 16 bytes are the IV. Without a key, the key is the first
 * 16 bytes of the SHA-256 of the session's token.
 */
class Decryptor(private val session: ServerConfig) {

    fun decrypt(body: ByteArray): DecryptedSegment =
        decrypt(body, MessageDigest.getInstance("SHA-256").digest(session.token!!.toByteArray()).copyOf(16))

    fun decrypt(body: ByteArray, key: ByteArray): DecryptedSegment {
        val start = System.currentTimeMillis()
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(body, 0, 16))
        val plain = cipher.doFinal(body, 16, body.size - 16)
        return DecryptedSegment(plain, "${System.currentTimeMillis() - start} ms", "${body.size} bytes", "${plain.size} bytes")
    }
}
