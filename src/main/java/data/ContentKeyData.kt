/*
 * Reads a single JSON field, UUID, into uuid through Gson.
 */
package data

import com.google.gson.annotations.SerializedName

data class ContentKeyData(@SerializedName("UUID") val uuid: String)
