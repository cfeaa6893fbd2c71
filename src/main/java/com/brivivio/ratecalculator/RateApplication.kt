package com.brivivio.ratecalculator

import android.app.Application
import com.brivivio.ratecalculator.util.AppUtil.INSTANCE as AppUtil
import com.brivivio.ratecalculator.util.CacheUtil.INSTANCE as CacheUtil
import com.brivivio.ratecalculator.util.OnlineConfig.INSTANCE as OnlineConfig

class RateApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        CacheUtil.initPath(this)
        // the config saved at the last start, until HomePresenter fetches a fresh one
        OnlineConfig.formatOnlineData()
        AppUtil.registerToWX(this)
    }

    companion object {
        lateinit var instance: RateApplication
            private set
    }
}
