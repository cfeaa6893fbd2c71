/*
 * One news list entry mapped by Gson from JSON fields, with defaults for every field so it can be
 * built with no arguments. The image lists stay null when absent. The boolean isAd is separate
 * from the IsAD integer read from JSON.
 */
package com.brivivio.ratecalculator.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class NewsListModel(
        @SerializedName("Id")
        val id: Int = 0,
        @SerializedName("HotNews")
        val hotNews: String = "",
        @SerializedName("RecommondNews")
        val recommendNews: String = "",
        @SerializedName("VideoNews")
        val videoNews: Int = 0,
        @SerializedName("Title")
        val title: String = "",
        @SerializedName("Description")
        val description: String = "",
        @SerializedName("CommentCount")
        val commentCount: Int = 0,
        @SerializedName("SourceUrl")
        val sourceUrl: String = "",
        @SerializedName("OriginalUrl")
        val originalUrl: String = "",
        @SerializedName("CategoryName")
        val categoryName: String = "",
        @SerializedName("Source")
        val source: String = "",
        @SerializedName("PublishTime")
        val publishTime: String = "",
        @SerializedName("PageView")
        val pageView: Int = 0,
        @SerializedName("ShareUrl")
        val shareUrl: String = "",
        @SerializedName("RowKey")
        val rowKey: String = "",
        @SerializedName("IsAD")
        val isAD: Int = 0,
        @SerializedName("ImagesList")
        val imagesList: ArrayList<ImageModel>? = null,
        @SerializedName("LargeImagesList")
        val largeImagesList: ArrayList<ImageModel>? = null
) : Serializable {

    /**
     * Builds an all-defaults entry, then sets isAd; isAD stays 0.
     */
    constructor(isAd: Boolean) : this() {
        this.isAd = isAd
    }

    /**
     * Declared outside the primary constructor, so the data class equals, hashCode, copy and
     * toString ignore it; the secondary constructor sets it after this initializer runs.
     */
    var isAd = false

}
