/*
 * Maps a JSON object's id, userData and cdnURL fields through Gson names.
 */
package data

import com.google.gson.annotations.SerializedName

data class AuthData(
    @SerializedName("id") val id: String,
    @SerializedName("userData") val userData: String,
    @SerializedName("cdnURL") val cdnURL: String,
)
