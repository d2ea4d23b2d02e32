/*
 * The example an app developer runs: the app's and the player's part around the SDK, with the
 * backend stand-in from stubs/ in place of the real backend. Run it with
 * mvn -B test -Dtest=StreamExample
 * It prints what it sees and asserts nothing.
 */
package example

import backend.BackendStub
import com.evbevex.sdk.EvbevexMessageType
import com.evbevex.sdk.EvbevexSDK
import com.evbevex.sdk.EvbevexSDKListener
import kotlin.random.Random
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StreamExample {
    @Test
    fun play() {
        val segments = mapOf("seg1.m4s" to Random.nextBytes(1500), "seg2.m4s" to Random.nextBytes(2500))
        val manifest = "<MPD><SegmentList><SegmentURL media=\"seg1.m4s\"/><SegmentURL media=\"seg2.m4s\"/></SegmentList></MPD>"
        val backend = BackendStub("example-api-key", 3, manifest, segments)

        EvbevexSDK.init(RuntimeEnvironment.getApplication(), "http://localhost/", "http://localhost/cdn/", "example-api-key", object : EvbevexSDKListener {
            override fun onSDKInitSuccess() = println("SDK: init succeeded")

            override fun onSDKMessage(message: Map<String, String>, type: EvbevexMessageType) = println("SDK $type: $message")
        })
        val local = EvbevexSDK.getManifestUrl("example-user", "http://localhost/cdn/abc/abc_720.mpd", EvbevexSDK.EvbevexVideoType.EVBEVEX_VIDEO_TYPE_DASH)
        println("Player URL: $local")

        val player = OkHttpClient()
        fun get(url: String) = player.newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }
        println("Manifest: ${String(get(local))}")
        for ((name, plain) in segments) {
            val body = get(local.replace("abc_720.mpd", name))
            println("Segment $name: ${body.size} bytes, matches what the backend was given: ${body.contentEquals(plain)}")
        }

        EvbevexSDK.tearDown()
        backend.stop()
    }
}
