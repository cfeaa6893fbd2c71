package com.brivivio.ratecalculator.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager

/**
 * Device identifiers sent with each request; "" when the system does not give one, so a missing
 * permission never throws.
 */
@SuppressLint("MissingPermission", "HardwareIds")
object DeviceUtil {

    fun getDeviceId(context: Context): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId ?: ""
    } catch (e: SecurityException) {
        ""
    }

    fun getAndroidId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getMacAddress(context: Context): String = try {
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.macAddress ?: ""
    } catch (e: SecurityException) {
        ""
    }
}
