/*
 * Stand-in for the SDK's backend and CDN, used by the tests and the example; not the real service.
 * It listens on port 80 of localhost and speaks the protocol of shared/DESIGN.md:
 * POST .../auth signs in (401 for another x-api-key) with a fresh random token and the given mode;
 * GET of a segment's name serves it encrypted as AES/CTR with a random IV first, keyed by the mode:
 * SHA-256 of the caller's Authorization token (modes 1, 2), the content key (mode 3) or plain (4);
 * POST .../key answers the content key of {"UUID": id}, made at random per id; any other GET serves
 * the manifest. Content lies in a folder named after its id, such as /cdn/abc/.
 */
package backend

import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class BackendStub(
    private val apiKey: String,
    private val mode: Int,
    private val manifest: String,
    private val segments: Map<String, ByteArray>,
) {
    /** The headers of every request, in the order they came. */
    val requests: MutableList<Headers> = CopyOnWriteArrayList()

    /** The last token handed out. */
    @Volatile
    var token: String? = null

    /** When set, the key endpoint answers 500. */
    @Volatile
    var keyFails = false

    private val keys = ConcurrentHashMap<String, ByteArray>()
    private val random = SecureRandom()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0)

    init {
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        requests.add(exchange.requestHeaders)
        val path = exchange.requestURI.path
        val name = path.substringAfterLast('/')
        when {
            name == "auth" -> if (exchange.requestHeaders.getFirst("x-api-key") != apiKey) {
                send(exchange, 401, ByteArray(0))
            } else {
                token = UUID.randomUUID().toString()
                send(exchange, 200, """{"token":"$token","code":$mode}""".toByteArray())
            }
            name == "key" -> if (keyFails) {
                send(exchange, 500, ByteArray(0))
            } else {
                val id = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject["UUID"].asString
                send(exchange, 200, contentKey(id))
            }
            name in segments -> send(exchange, 200, encrypt(segments.getValue(name), exchange, path.substringBeforeLast('/').substringAfterLast('/')))
            else -> send(exchange, 200, manifest.toByteArray())
        }
    }

    private fun contentKey(id: String) = keys.computeIfAbsent(id) { ByteArray(16).also(random::nextBytes) }

    private fun encrypt(plain: ByteArray, exchange: HttpExchange, id: String): ByteArray {
        val key = when (mode) {
            1, 2 -> MessageDigest.getInstance("SHA-256").digest(exchange.requestHeaders.getFirst("Authorization").toByteArray()).copyOf(16)
            3 -> contentKey(id)
            else -> return plain
        }
        val iv = ByteArray(16).also(random::nextBytes)
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return iv + cipher.doFinal(plain)
    }

    private fun send(exchange: HttpExchange, status: Int, body: ByteArray) {
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.write(body)
    }
}
