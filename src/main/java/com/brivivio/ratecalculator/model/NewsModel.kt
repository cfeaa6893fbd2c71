/*
 * Holds one parsed news response; Gson fills each field from the JSON key named in its
 * SerializedName annotation, not from the property name.
 */
package com.brivivio.ratecalculator.model

import com.google.gson.annotations.SerializedName

data class NewsModel(
    @SerializedName("ReturnCode")
    val returnCode: Int,
    @SerializedName("Msg")
    val ssg: String,
    @SerializedName("EndKey")
    val endKey: String,
    @SerializedName("Newkey")
    val newKey: String,
    @SerializedName("RealCount")
    val realCount: Int,
    @SerializedName("TotalCount")
    val totalCount: Int,
    @SerializedName("MoreUrl")
    val moreUrl: String,
    @SerializedName("NewsList")
    val newsList: ArrayList<NewsListModel>?
)
