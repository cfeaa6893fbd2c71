/*
 * Renders a news feed that mixes ad rows with news rows in four layouts: text, single image, multi
 * image and video. getItemViewType maps each model to a NewsItemStyle type, onCreateViewHolder
 * turns that type into a holder subclass and layout, and onBindViewHolder fills the holder by
 * checking its class. Because of this chain, a new style must be added to all three methods
 * together. Every picture goes through loadImage with a gray background color as its placeholder,
 * error and fallback drawable. Tapping a news row opens WebViewActivity with the item's source URL
 * and model.
 */
package com.brivivio.ratecalculator.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.brivivio.ratecalculator.base.BaseViewHolder
import com.brivivio.ratecalculator.enumeration.NewsItemStyle
import com.brivivio.ratecalculator.enumeration.NewsItemType
import com.brivivio.ratecalculator.model.NewsListModel
import com.brivivio.ratecalculator.ui.WebViewActivity
import com.brivivio.ratecalculator.util.CollectionUtil.INSTANCE as CollectionUtil
import com.brivivio.ratecalculator.util.GlideUtil.INSTANCE as GlideUtil
import com.brivivio.ratecalculator.view.CustomAdView
import com.brivivio.violationquery.R

class NewsListAdapter(mContext: Context, mDataList: ArrayList<NewsListModel>): RecyclerView.Adapter<BaseViewHolder>() {

    private val context = mContext
    private val newsList = mDataList
    private val inflater = LayoutInflater.from(mContext)

    /**
     * Base holder for every news row, with the title, the source and the outer layout that gets
     * the tap handler. The text style uses it directly, and the image and video holders add their
     * own image views.
     */
    open class NewsViewHolder(v: View): BaseViewHolder(v) {

        val titleView: TextView = v.findViewById(R.id.mTitleTextView) as TextView
        val sourceView: TextView = v.findViewById(R.id.mSourceTextView) as TextView
        val outerLayout: RelativeLayout = v.findViewById(R.id.mOuterLayout) as RelativeLayout

    }

    class SingleImageViewHolder(v: View): NewsViewHolder(v) {

        val singleImageView: ImageView = v.findViewById(R.id.mRightImageView) as ImageView

    }

    class MultiImageViewHolder(v: View): NewsViewHolder(v) {

        val firstImageView: ImageView = v.findViewById(R.id.mFirstImageView) as ImageView
        val secondImageView: ImageView = v.findViewById(R.id.mSecondImageView) as ImageView
        val thirdImageView: ImageView = v.findViewById(R.id.mThirdImageView) as ImageView

    }

    class VideoViewHolder(v: View): NewsViewHolder(v) {

        val bigImageView: ImageView = v.findViewById(R.id.mBigImageView) as ImageView

    }

    /**
     * This holder does not extend NewsViewHolder, so onBindViewHolder must return for it before
     * the title and source binding.
     */
    class AdViewHolder(v: View): BaseViewHolder(v) {

        val adView: CustomAdView = v.findViewById(R.id.mCustomAdView) as CustomAdView

    }

    override fun getItemCount(): Int {
        return newsList.size
    }

    /**
     * 根据新闻的videoNews和imagesList这两个属性来确定
     * 首先看videoNews是视频类型还是图片类型，如果是视频类型，那么这条新闻就是视频类别，如果是图片类型，那么就看一下imagesList是不是空或者为空集合，
     * 不为空，这条就是图片类，这时再根据imagesList里面元素的个数来确定是一张还是多张图片，最后就是文字类型咯
     */
    override fun getItemViewType(position: Int): Int {
        val model = newsList[position]
        // The ad flag is checked first, so an ad row is never classified by its videoNews value or
        // its images.
        if (model.isAd) {
            return NewsItemStyle.AD_TYPE.type
        }
        when(model.videoNews) {
            NewsItemType.IMAGE.type -> {
                // A null or empty imagesList skips this block and falls through to TEXT.
                model.imagesList?.takeIf { it.isNotEmpty() }?.let {
                    return run {
                        // One or two images choose SINGLE_IMAGE, which shows only the first. Three
                        // or more choose MULTI_IMAGE; for example, five images show the first
                        // three.
                        if (it.size in 1..2) NewsItemStyle.SINGLE_IMAGE else NewsItemStyle.MULTI_IMAGE
                    }.type
                }
                return NewsItemStyle.TEXT.type
            }
            NewsItemType.VIDEO.type -> {
                return NewsItemStyle.VIDEO.type
            }
            else -> {
                // Any other videoNews value gets RecyclerView's default type. onCreateViewHolder
                // handles it in its final branch as a VideoViewHolder, unless that value equals
                // one of the NewsItemStyle types it compares first.
                return super.getItemViewType(position)
            }
        }
    }

    /**
     * 用对应的封装方法来处理数据并加载到布局中
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is AdViewHolder) {
            holder.adView.loadAd()
            return
        }
        // AdViewHolder is the only other class onCreateViewHolder creates and it has already
        // returned, so this cast holds for every remaining holder.
        holder as NewsViewHolder
        val news = newsList[position]

        holder.titleView.text = news.title
        holder.sourceView.text = news.source
        val imagesList = news.imagesList
        val largeImagesList = news.largeImagesList

        when(holder) {
            is SingleImageViewHolder -> {
                // The !! and index 0 depend on getItemViewType choosing SINGLE_IMAGE only for a
                // non-empty imagesList. A null imgPath is passed on as an empty string.
                loadImage(imagesList!![0].imgPath?:"", holder.singleImageView )
            }
            is MultiImageViewHolder -> {
                // MULTI_IMAGE is chosen only when there are at least three images, so indices 0 to
                // 2 exist.
                loadImage(imagesList!![0].imgPath?:"", holder.firstImageView)
                loadImage(imagesList[1].imgPath?:"", holder.secondImageView)
                loadImage(imagesList[2].imgPath?:"", holder.thirdImageView)
            }
            is VideoViewHolder -> {
                // A video item with no large images loads "", so a recycled bigImageView drops the
                // picture of its previous item.
                if (!CollectionUtil.isEmpty(largeImagesList)) {
                    loadImage(largeImagesList!![0].imgPath?:"", holder.bigImageView)
                } else {
                    loadImage("", holder.bigImageView)
                }
            }
        }

        // The handler captures this position's news object, and binding the holder again replaces
        // it.
        holder.outerLayout.setOnClickListener {
            WebViewActivity.companion.start(context, news.sourceUrl, news)
        }

    }

    /**
     * Hands the path to GlideUtil with the gray color as placeholder, error and fallback, so a row
     * shows a gray block rather than an empty gap.
     */
    private fun loadImage(s: String, view: ImageView) {

        GlideUtil.load(
                context,
                s,
                view,
                RequestOptions().placeholder(R.color.app_gray_background)
                        .error(R.color.app_gray_background)
                        .fallback(R.color.app_gray_background)
        )

    }

    /**
     * 和getItemViewType方法相对应
     * 是不是广告类？是就返回广告item
     * 是图片类？是就看是不是1到2张的单图片模式
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Mirrors getItemViewType. Any type not matched here, including VIDEO, gets a
        // VideoViewHolder with the video layout.
        return if (viewType == NewsItemStyle.MULTI_IMAGE.type) {
            MultiImageViewHolder(inflater.inflate(R.layout.news_item_multi_image, parent, false))
        } else if (viewType == NewsItemStyle.SINGLE_IMAGE.type) {
            SingleImageViewHolder(inflater.inflate(R.layout.news_item_single_image, parent, false))
        } else if (viewType == NewsItemStyle.TEXT.type) {
            NewsViewHolder(inflater.inflate(R.layout.news_item_text, parent, false))
        } else if (viewType == NewsItemStyle.AD_TYPE.type) {
            AdViewHolder(inflater.inflate(R.layout.item_custom_ad, parent, false))
        } else {
            VideoViewHolder(inflater.inflate(R.layout.news_item_video, parent, false))
        }
    }

}
