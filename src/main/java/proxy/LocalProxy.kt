/*
 * Connects the player's requests to the backend. The constructor first has the SDK component fill
 * the lateinit fields, then starts two IO coroutines. One passes every settings state to
 * ResultHandler. The other turns each auth Success into deliverManifest and each Failure into
 * KeyErrorHandler. deliverManifest routes the manifest's folder to fetchSegment with the
 * manifest's key, then answers the waiting exchange. Manifest fetches (startDownload) and segment
 * fetches both go through runFetch.
 */
package proxy

import android.net.Uri
import android.util.Log
import app.remote.AuthRepository
import app.remote.ProfileRepository
import app.remote.SessionRepository
import app.remote.SettingsRepository
import app.stream.KeyErrorHandler
import app.stream.ManifestErrorHandler
import app.stream.ResultHandler
import app.stream.ResultProcessor
import app.stream.SegmentCollector
import app.stream.SegmentErrorHandler
import com.evbevex.sdk.EvbevexMessageType
import com.evbevex.sdk.EvbevexSDK
import config.ConfigStore
import config.ServerConfig
import data.DataState
import data.ManifestDataResponse
import decryption.Decryptor
import http.HttpExchange
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import network.AuthInterceptor
import sdk.RequestHandler
import server.HttpServer
import webserver.RequestContext

/**
 * Stands between the player and the backend. AppComponent.initialize gives it the repositories;
 * it hands sign-in results to ResultHandler and fetched keys to deliverManifest, and runs each
 * manifest and segment fetch as a flow of its own.
 */
class LocalProxy {
    lateinit var profileRepository: ProfileRepository
    lateinit var sessionRepository: SessionRepository
    lateinit var authRepository: AuthRepository
    lateinit var settingsRepository: SettingsRepository
    lateinit var interceptor: AuthInterceptor
    lateinit var store: ConfigStore
    var handler: RequestHandler? = null
    var httpServer: HttpServer? = null

    /**
     * This getter reads settingsRepository on each access; nothing is cached here.
     */
    val session: ServerConfig get() = settingsRepository.store
    val config get() = handler?.config
    /**
     * The Decryptor is built on first use and keeps the ServerConfig that session returned at that
     * moment.
     */
    val decryptor by lazy { Decryptor(session) }

    init {
        // This must come before the collectors start, because they read lateinit repositories, and
        // reading an unset one throws.
        EvbevexSDK.getDaggerComponent().initialize(this)
        CoroutineScope(Dispatchers.IO).launch {
            // A fresh ResultHandler is made for each emitted state.
            settingsRepository.stateView.collect { ResultHandler(it, this@LocalProxy).handle() }
        }
        CoroutineScope(Dispatchers.IO).launch {
            authRepository.stateView.collect {
                when (it) {
                    is DataState.Success -> deliverManifest(it.data.manifestData, it.data.contentKeyData)
                    is DataState.Failure -> KeyErrorHandler(this@LocalProxy).handle(it.reason)
                    is DataState.Loading -> {}
                }
            }
        }
    }

    /**
     * When handler or its listener is null, the message is dropped.
     */
    fun report(message: Map<String, String>, type: EvbevexMessageType) {
        handler?.listener?.onSDKMessage(message, type)
    }

    fun log(message: String) {
        Log.d(LocalProxy::class.java.name, message)
    }

    /**
     * Routes the manifest's folder to a segment handler, then writes the manifest to the player.
     */
    fun deliverManifest(manifestData: ManifestDataResponse, key: ByteArray?) {
        // Example: the path "/cdn/abc/abc_720.mpd" gives "/cdn/abc/". A URL with no path gives ""
        // plus "/", so the route "/" would catch every request.
        val folder = (Uri.parse(manifestData.manifestUrl).path ?: "/").substringBeforeLast('/') + "/"
        val remoteFolder = manifestData.manifestUrl.substringBeforeLast('/') + "/"
        // Without a server, no route is added, but the manifest is still written below.
        httpServer?.core?.let { core ->
            core.contexts.removeIf { it.path == folder }
            core.contexts.add(RequestContext(core.protocol, folder, Callback { request ->
                fetchSegment(request, remoteFolder + request.requestPath.removePrefix(folder), key)
            }, core))
        }
        // A null manifest text is sent as an empty body with Content-Length 0.
        val body = (manifestData.manifestFile ?: "").toByteArray()
        try {
            // The length must be set before openStream, which writes it into the head. Closing the
            // stream through use ends the exchange.
            manifestData.httpExchange.setContentLength(body.size)
            manifestData.httpExchange.openStream().use { it.write(body) }
        } catch (e: Exception) {
            // A write failure is only logged; the player gets no other answer.
            log("${e.message}")
        }
    }

    /**
     * Each segment request starts its own coroutine on the session repository's dispatcher.
     */
    private fun fetchSegment(request: HttpExchange, url: String, key: ByteArray?) =
        runFetch(sessionRepository.dispatcher, { sessionRepository.getSegment(request, url, key) },
            SegmentErrorHandler(this)::handle, SegmentCollector(this))

    companion object {
        // This takes the proxy as a parameter, so it can be called without an instance of its own.
        fun startDownload(client: LocalProxy, request: HttpExchange, url: String, id: String, videoType: EvbevexSDK.EvbevexVideoType) =
            runFetch(client.profileRepository.dispatcher, { client.profileRepository.getManifest(request, url, id, videoType) },
                ManifestErrorHandler(client)::handle, ResultProcessor(client))

        /**
         * Runs one fetch as a flow of its own on the dispatcher: what it throws goes to onError, what
         * it returns to collector.
         */
        private fun <T> runFetch(dispatcher: CoroutineDispatcher, fetch: () -> T, onError: suspend (Throwable) -> Unit, collector: FlowCollector<T>) {
            // No reference to the scope is kept, so nothing here can cancel the fetch once it is
            // launched.
            CoroutineScope(dispatcher).launch {
                // catch sees only what is thrown upstream, that is by fetch. An exception thrown
                // by the collector is not passed to onError.
                flow { emit(fetch()) }.catch { onError(it) }.collect(collector)
            }
        }
    }
}
