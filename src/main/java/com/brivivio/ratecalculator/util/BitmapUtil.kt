package com.brivivio.ratecalculator.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.brivivio.ratecalculator.util.CacheUtil.INSTANCE as CacheUtil
import java.io.FileOutputStream

object BitmapUtil {

    /**
     * Draws the view into a PNG named fileName under CacheUtil's path, at the view's size unless
     * another one is given.
     */
    @JvmOverloads
    fun takeScreenshots(view: View, fileName: String, width: Int = view.width, height: Int = view.height) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(CacheUtil.getFILE_PATH() + fileName).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        bitmap.recycle()
    }
}
