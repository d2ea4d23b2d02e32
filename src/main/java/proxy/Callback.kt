package proxy

import http.HttpExchange

/**
 * The handler of a server context; it may answer the request later, from another thread.
 */
fun interface Callback {
    fun onRequest(request: HttpExchange)
}
