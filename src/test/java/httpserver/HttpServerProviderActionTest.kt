/*
 * Checks the order in which HttpServerProviderAction picks a provider: a class named by the system
 * property comes first, an unloadable name there throws ProviderException, and with the property
 * cleared the DefaultHttpServerProvider is returned.
 */
package httpserver

import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import server.DefaultHttpServerProvider
import server.HttpServer
import service.ProviderException

class HttpServerProviderActionTest {
    class NamedProvider : HttpServerProvider() {
        override fun createServer(addr: InetSocketAddress) = HttpServer(addr)
    }

    private val property = "com.sun.net.httpserver.HttpServerProvider"

    /**
     * Clearing the property after each test keeps a leftover provider name from reaching other
     * tests.
     */
    @After
    fun clear() {
        System.clearProperty(property)
    }

    @Test
    fun picksTheSystemPropertyThenTheDefault() {
        System.setProperty(property, "no.such.Provider")
        assertThrows(ProviderException::class.java) { HttpServerProviderAction().run() }
        System.setProperty(property, NamedProvider::class.java.name)
        assertTrue(HttpServerProviderAction().run() is NamedProvider)
        System.clearProperty(property)
        assertTrue(HttpServerProviderAction().run() is DefaultHttpServerProvider)
    }
}
