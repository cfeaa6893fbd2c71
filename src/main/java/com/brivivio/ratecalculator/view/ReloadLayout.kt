package com.brivivio.ratecalculator.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Shown when a page fails to load; a tap asks the listener to reload
 */
class ReloadLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var mReloadListener: ReloadListener? = null

    init {
        setOnClickListener { mReloadListener?.onReload() }
    }

    interface ReloadListener {
        fun onReload()
    }
}
