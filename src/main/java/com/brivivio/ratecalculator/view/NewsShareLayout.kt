/*
 * A share card view that inflates a fixed layout, caches child lookups by id, and renders itself
 * to a PNG through BitmapUtil. Callers fill the children, for example with setNewsImageView,
 * before calling takeScreenshot. That method forces its own measure and layout, so the image size
 * does not depend on any parent.
 */
package com.brivivio.ratecalculator.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.brivivio.ratecalculator.util.BitmapUtil
import com.brivivio.ratecalculator.util.ScreenUtil.INSTANCE as ScreenUtil
import com.brivivio.violationquery.R
import java.util.HashMap

class NewsShareLayout : RelativeLayout {

    /**
     * Created lazily on the first lookup. A cached null counts as a miss, so an id that is not
     * found is searched again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        /**
         * Computed once, in pixels, for 640dp.
         */
        val maxHeight = ScreenUtil.dp2px(640f)
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The root keeps its layout attributes because this view is passed as parent without
        // attaching.
        addView(LayoutInflater.from(this.context).inflate(R.layout.news_share_layout, this, false))
    }

    fun getChildView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView = viewCache!![viewId]
        if (cacheView == null) {
            cacheView = findViewById(viewId)
            viewCache!![viewId] = cacheView
        }
        return cacheView
    }

    fun takeScreenshot() {
        // EXACTLY specs fix the size to screen width by maxHeight, whatever the content wants.
        measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.screenWidth, View .MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY))
        // Layout must follow measure so the children have positions before drawing.
        layout(0, 0, ScreenUtil.screenWidth, maxHeight)
        // 把一个View转换为图片
        BitmapUtil.takeScreenshots(this, "share_image.png")
    }

    fun setNewsImageView(bitmap: Bitmap) {
        val newsImageView = getChildView(R.id.mNewsImageView) as ImageView
        org.torlaro.ImageViewBitmapKt.showBitmap(newsImageView, bitmap)
    }
}
