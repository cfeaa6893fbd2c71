package com.brivivio.ratecalculator.config

import com.brivivio.ratecalculator.util.CacheUtil.INSTANCE as CacheUtil

class ViolationConfig {

    companion object {
        /**
         * markets this build is published in; "google" would hide the discover tab
         */
        val markets = arrayOf("official")

        /**
         * the city list last fetched from the server
         */
        val cityDataPath: String
            get() = CacheUtil.getFILE_PATH() + "city_data.json"
    }
}
