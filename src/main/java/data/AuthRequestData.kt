/*
 * Holds the base URL, CDN URL and API key that init sets as the interceptor session.
 */
package data

data class AuthRequestData(val baseUrl: String, val cdnUrl: String, val apiKey: String)
