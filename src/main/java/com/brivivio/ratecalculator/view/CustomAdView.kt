/*
 * Text view that asks CustomAdFactory for an ad and shows its title and description on two lines,
 * or hides itself when loading fails.
 */
package com.brivivio.ratecalculator.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.brivivio.ratecalculator.factory.CustomAdFactory
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

/**
 * 定制广告: shows the ad that CustomAdFactory hands it
 */
class CustomAdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs), CustomAdFactory.AdLoadListener {

    fun loadAd() {
        CustomAdFactory.INSTANCE.loadAd(context, this)
    }

    override fun onAdLoaded(ad: NativeADDataRef) {
        visibility = View.VISIBLE
        text = "${ad.title}\n${ad.desc}"
        // The exposure is reported as soon as the text is set, and later taps go to the ad's
        // onClicked.
        ad.onExposured(this)
        setOnClickListener { ad.onClicked(it) }
    }

    override fun onAdFailed(error: AdError) {
        visibility = View.GONE
    }
}
