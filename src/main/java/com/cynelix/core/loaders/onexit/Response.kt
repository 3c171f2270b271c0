/*
 * Gson fills address from the JSON key adres and image from img.
 */
package com.cynelix.core.loaders.onexit

import com.google.gson.annotations.SerializedName

data class Response (
        @SerializedName("adres") val address: String,
        @SerializedName("img") val image: String
)
