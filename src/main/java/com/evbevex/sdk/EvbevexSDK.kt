/*
 * Runs a local video proxy. init builds the dependency component and config, starts an HTTP server
 * on loopback port 9765 backed by a cached thread pool, and stores the config only after that
 * setup succeeds. getManifestUrl rewrites a remote manifest URL to point at this server and
 * registers a download handler for the URL's path. tearDown clears the credentials, stops the
 * server and drops the component. The other calls need a successful init first, because they read
 * the lateinit sdkContext.
 */
package com.evbevex.sdk

import android.app.Application
import android.net.Uri
import android.util.Log
import app.stream.DownloadCallback
import constants.ConfigKeys
import data.AuthRequestData
import di.AppComponent
import di.AppModule
import httpserver.HttpServerProvider
import httpserver.HttpServerProviderAction
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.AccessController
import java.util.concurrent.Executors
import metrics.MetricKeys
import network.AuthInterceptor
import proxy.LocalProxy
import sdk.RequestHandler
import sdk.SdkConfig
import webserver.RequestContext
import webserver.ServerCore

object EvbevexSDK {

    enum class EvbevexVideoType {
        EVBEVEX_VIDEO_TYPE_DASH, EVBEVEX_VIDEO_TYPE_HLS
    }

    /**
     * Assigned only at the end of a successful init, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sdkContext: SdkConfig

    fun init(
        application: Application, baseUrl: String, cdnUrl: String, apiKey: String, listener: EvbevexSDKListener
    ) {

        // Must come first, because getDaggerComponent on the following lines throws
        // IllegalStateException while the component is null.
        daggerComponent = AppComponent(AppModule(application))

        val config = SdkConfig()
        val component = getDaggerComponent()
        config.settings = component.settingsProvider.get()
        config.interceptor = component.interceptorProvider.get()
        config.listener = listener

        val proxy = config.settings
        val requestHandler = RequestHandler(config, listener, baseUrl)
        try {
            proxy.handler = requestHandler
            val address = InetSocketAddress(InetAddress.getLoopbackAddress(), 9765)
            // Reads the shared provider, or creates it, while holding the provider lock.
            val provider = synchronized(HttpServerProvider.LOCK) {
                HttpServerProvider.provider ?: AccessController.doPrivileged(HttpServerProviderAction())
            }
            val server = provider.createServer(address)
            // A null server is still stored below, and getManifestUrl and tearDown then skip all
            // server work.
            if (server != null) {
                val executor = Executors.newCachedThreadPool()
                val core = server.core
                // The executor can only be set before start, so a core that is already running is
                // refused.
                if (core.started) {
                    throw IllegalStateException("server already started")
                }
                core.executor = executor
                server.start()
            }
            proxy.httpServer = server
            proxy.report(mapOf(ConfigKeys.BUILD_TYPE to "RELEASE"), EvbevexMessageType.Standard)

        } catch (e: IOException) {
            // Without its server the SDK can't serve, so the listener hears an error and no success,
            // and the config is not stored.
            Log.e(LocalProxy::class.java.name, "Server Error: " + e.message)
            proxy.report(mapOf(MetricKeys.errorMessage to "Server Error: " + e.message), EvbevexMessageType.Error)
            return
        }

        // Credentials and the success callback are set only when the server setup above did not
        // throw.
        config.interceptor.apiKey = apiKey
        config.interceptor.session = AuthRequestData(baseUrl, cdnUrl, apiKey)
        config.listener?.onSDKInitSuccess()
        sdkContext = config
    }

    fun tearDown() {

        sdkContext.interceptor.token = null
        sdkContext.interceptor.apiKey = ""
        sdkContext.interceptor.mode = AuthInterceptor.MODE_NONE
        sdkContext.interceptor.session = null

        val proxy = sdkContext.settings
        val server = proxy.httpServer
        if (server != null) {
            val core = server.core
            // Marking the core as terminating, closing its channel and waking the selector lets
            // the server loop stop. The loop below polls every 200 ms, about five checks within
            // the 1000 ms deadline.
            core.terminating = true
            try {
                core.serverChannel.close()
            } catch (e: IOException) {
                // closing errors are ignored during shutdown
            }
            core.selector.wakeup()
            val deadline = System.currentTimeMillis() + 1000
            while (System.currentTimeMillis() < deadline) {
                Thread.yield()
                try {
                    Thread.sleep(200L)
                } catch (e: InterruptedException) {
                    // keep waiting until the deadline
                }
                if (core.finished) {
                    break
                }
            }
            // Forced true even if the server loop never set it, before the connections are closed.
            core.finished = true
            core.selector.wakeup()
            // Iterates while holding the set's own monitor, so code that locks the same set cannot
            // change it during the loop.
            synchronized(core.allConnections) {
                for (connection in core.allConnections) {
                    connection.close()
                }
            }
            core.allConnections.clear()
            core.idleConnections.clear()
            core.timer.cancel()
            if (ServerCore.extraTimerEnabled) {
                core.extraTimer.cancel()
            }
        }

        // sdkContext itself keeps the old config until the next init replaces it.
        proxy.handler = null
        sdkContext.listener = null
        daggerComponent = null
    }

    fun getManifestUrl(userId: String, url: String, videoType: EvbevexVideoType): String {
        val proxy = sdkContext.settings
        val originalDomain = Uri.parse(url).host

        val locurl = if (originalDomain != null) {
            url.replace(originalDomain, "127.0.0.1:9765")
        } else {
            url
        }
        // Only the scheme changes; the path and query keep their letters.
        val finalUrl = locurl.replaceFirst(Regex("^https:"), "http:")

        val server = proxy.httpServer
        if (server != null) {
            val urlPath = Uri.parse(url).path
            val manifestHandler = DownloadCallback(
                url, proxy, videoType, userId
            )

            val core = server.core
            // Each call adds one more context under the core's monitor, even when the same path
            // was registered before.
            synchronized(core) {
                if (urlPath == null) {
                    throw NullPointerException("null handler, or path parameter")
                }
                val context = RequestContext(core.protocol, urlPath, manifestHandler, core)
                core.contexts.add(context)
                core.logger.config("context created: $urlPath")
            }
        }
        return finalUrl
    }

    private var daggerComponent: AppComponent? = null
    /**
     * Throws before init and after tearDown, since both leave the component null.
     */
    internal fun getDaggerComponent(): AppComponent {

        return daggerComponent ?: throw IllegalStateException("No Dagger component initialized")
    }
}
