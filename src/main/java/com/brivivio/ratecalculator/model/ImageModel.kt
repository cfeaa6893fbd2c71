/*
 * One Gson-mapped image of a news item, Serializable so it can travel inside NewsListModel; width
 * and height arrive as strings.
 */
package com.brivivio.ratecalculator.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageModel(
        @SerializedName("ImgPath")
        val imgPath: String?,
        @SerializedName("Width")
        val width: String,
        @SerializedName("Height")
        val height: String,
        @SerializedName("Imgsort")
        val imgSort: Int) : Serializable
