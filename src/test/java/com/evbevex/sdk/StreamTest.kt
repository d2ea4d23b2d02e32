/*
 * Plays a DASH stream the way a player would. Each test starts BackendStub in one key mode,
 * initialises EvbevexSDK against it, and fetches the local manifest URL the SDK returns with a
 * plain OkHttp client. Messages the SDK reports through its listener are queued and read back by
 * type, so success and error checks wait on them rather than on HTTP responses. Tests that expect
 * a failure only enqueue their request. After each test the SDK is torn down before the backend is
 * stopped.
 */
package com.evbevex.sdk

import backend.BackendStub
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import metrics.MetricKeys
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The player's side: manifest and segments through the SDK's server, with the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StreamTest {
    private val manifest = "<MPD><SegmentList><SegmentURL media=\"seg1.m4s\"/><SegmentURL media=\"seg2.m4s\"/></SegmentList></MPD>"
    private val segments = mapOf("seg1.m4s" to ByteArray(1040) { it.toByte() }, "seg2.m4s" to ByteArray(3000) { (it * 7).toByte() })
    /**
     * Filled from the SDK listener's callbacks and drained by nextMessage; each entry pairs a
     * message map with its type.
     */
    private val messages = LinkedBlockingQueue<Pair<Map<String, String>, EvbevexMessageType>>()
    private val player = OkHttpClient()
    private var backend: BackendStub? = null

    /**
     * The backend always expects "api-key", so passing any other apiKey makes its sign-in answer
     * 401.
     */
    private fun start(mode: Int, apiKey: String = "api-key"): String {
        backend = BackendStub("api-key", mode, manifest, segments)
        EvbevexSDK.init(RuntimeEnvironment.getApplication(), "http://localhost/", "http://localhost/cdn/", apiKey, object : EvbevexSDKListener {
            override fun onSDKInitSuccess() {}

            override fun onSDKMessage(message: Map<String, String>, type: EvbevexMessageType) {
                messages.add(message to type)
            }
        })
        return EvbevexSDK.getManifestUrl("user-1", "http://localhost/cdn/abc/abc_720.mpd", EvbevexSDK.EvbevexVideoType.EVBEVEX_VIDEO_TYPE_DASH)
    }

    private fun get(url: String) = player.newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }

    /** A request whose answer never comes, as after an error. */
    private fun getLater(url: String) = player.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {}

        override fun onResponse(call: Call, response: Response) = response.close()
    })

    /**
     * Waits up to 10 seconds for each queued message and drops those of other types; if the queue
     * stays empty that long, the test fails.
     */
    private fun nextMessage(type: EvbevexMessageType): Map<String, String> {
        while (true) {
            val (message, kind) = messages.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no $type message")
            if (kind == type) return message
        }
    }

    @After
    fun stop() {
        EvbevexSDK.tearDown()
        backend?.stop()
    }

    private fun play(mode: Int) {
        val local = start(mode)
        assertEquals(manifest, String(get(local)))
        for ((name, plain) in segments) {
            // A segment's local URL is the manifest's with the file name swapped, so "abc_720.mpd"
            // becomes "seg1.m4s" in the same folder; equal bytes show the SDK undid the backend's
            // encryption.
            assertArrayEquals(plain, get(local.replace("abc_720.mpd", name)))
        }
        assertEquals(segments.keys, setOf(nextMessage(EvbevexMessageType.Success)[MetricKeys.segmentName], nextMessage(EvbevexMessageType.Success)[MetricKeys.segmentName]))
        val requests = backend!!.requests
        // Every backend request must carry the API key and the viv-sqr header; the first has no
        // Authorization yet, while the last must present the token from the latest sign-in.
        assertTrue(requests.all { it.getFirst("x-api-key") == "api-key" && it.getFirst("viv-sqr") == "default" })
        assertNull(requests.first().getFirst("Authorization"))
        assertEquals(backend!!.token, requests.last().getFirst("Authorization"))
    }

    @Test
    fun sessionModeDecryptsWithTheSessionKey() = play(2)

    @Test
    fun contentKeyModeFetchesTheKeyFirst() = play(3)

    @Test
    fun wrongApiKeyReportsTheSignInError() {
        getLater(start(2, apiKey = "wrong"))
        assertEquals("HTTP 401 Unauthorized", nextMessage(EvbevexMessageType.Error)[MetricKeys.errorMessage])
    }

    @Test
    fun failingKeyEndpointReportsTheKeyError() {
        val local = start(3)
        backend!!.keyFails = true
        getLater(local)
        assertTrue(nextMessage(EvbevexMessageType.Error)[MetricKeys.errorMessage]!!.startsWith("Error getting key: HTTP 500"))
    }

    @Test
    fun fetchesThatThrowReportTheirErrors() {
        val local = start(2)
        get(local)
        backend!!.stop()
        // Cleared so stop() does not stop the server a second time.
        backend = null
        getLater(local.replace("abc_720.mpd", "seg1.m4s"))
        assertTrue(nextMessage(EvbevexMessageType.Error)[MetricKeys.errorMessage]!!.startsWith("Error processing segment data: "))
        getLater(local)
        assertTrue(nextMessage(EvbevexMessageType.Error)[MetricKeys.errorMessage]!!.startsWith("Error processing manifest data: "))
    }
}
