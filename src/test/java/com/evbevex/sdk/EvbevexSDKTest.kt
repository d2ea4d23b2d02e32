/*
 * Drives the SDK against its local server on loopback port 9765, using a listener that counts
 * successful starts and records every message. The tests check these points: init reports one
 * success and one Standard build-type message. tearDown frees the port for a second init. A taken
 * port yields an Error and no success. getManifestUrl rewrites a URL onto the local server.
 */
package com.evbevex.sdk

import constants.ConfigKeys
import metrics.MetricKeys
import java.net.InetAddress
import java.net.ServerSocket
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EvbevexSDKTest {
    /**
     * Messages are kept in the order they arrive.
     */
    private val messages = mutableListOf<Pair<Map<String, String>, EvbevexMessageType>>()
    private var initSuccesses = 0
    private val listener = object : EvbevexSDKListener {
        override fun onSDKInitSuccess() {
            initSuccesses++
        }

        override fun onSDKMessage(message: Map<String, String>, type: EvbevexMessageType) {
            messages.add(message to type)
        }
    }

    private fun init() =
        EvbevexSDK.init(RuntimeEnvironment.getApplication(), "http://localhost/", "http://localhost/cdn/", "api-key", listener)

    private fun status(url: String) =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.code() }

    /**
     * Tearing down after each test lets the next test bind port 9765 again.
     */
    @After
    fun stop() = EvbevexSDK.tearDown()

    @Test
    fun initStartsTheServerAndTearDownFreesItsPort() {
        init()
        assertEquals(1, initSuccesses)
        assertEquals(listOf(mapOf(ConfigKeys.BUILD_TYPE to "RELEASE") to EvbevexMessageType.Standard), messages)
        // A 404 shows that the server is listening and that nothing routes "/unknown".
        assertEquals(404, status("http://127.0.0.1:9765/unknown"))

        EvbevexSDK.tearDown()
        // Binding 9765 here throws if tearDown still held the port, so this line is the check that
        // the port was freed.
        ServerSocket(9765, 0, InetAddress.getLoopbackAddress()).close()
        init()
        assertEquals(2, initSuccesses)
        assertEquals(404, status("http://127.0.0.1:9765/unknown"))
    }

    @Test
    fun initReportsAnErrorAndNoSuccessWhenThePortIsTaken() {
        // use closes the blocking socket after init, so the later init finds the port free.
        ServerSocket(9765, 0, InetAddress.getLoopbackAddress()).use { init() }
        assertEquals(0, initSuccesses)
        assertEquals(EvbevexMessageType.Error, messages.single().second)
        // getValue throws if the key is missing, so this also checks that the key is present.
        assertTrue(messages.single().first.getValue(MetricKeys.errorMessage).startsWith("Server Error: "))
        init()
        assertEquals(1, initSuccesses)
    }

    @Test
    fun getManifestUrlPointsTheUrlAtTheLocalServer() {
        init()
        val dash = EvbevexSDK.EvbevexVideoType.EVBEVEX_VIDEO_TYPE_DASH
        // Scheme, host and port are replaced by the local server's, and the path
        // "/cdn/abc/abc_720.mpd" is kept.
        assertEquals("http://127.0.0.1:9765/cdn/abc/abc_720.mpd",
            EvbevexSDK.getManifestUrl("user-1", "https://cdn.example.com/cdn/abc/abc_720.mpd", dash))
        // "mailto:abc" has no path, so getManifestUrl throws a NullPointerException with this
        // message.
        val noPath = assertThrows(NullPointerException::class.java) { EvbevexSDK.getManifestUrl("user-1", "mailto:abc", dash) }
        assertEquals("null handler, or path parameter", noPath.message)
    }
}
