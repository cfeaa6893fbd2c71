/*
 * True only when there is an active network and it is connected. No active network gives false.
 */
package com.brivivio.ratecalculator.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    fun isAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
