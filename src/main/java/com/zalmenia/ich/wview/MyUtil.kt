/*
 * Builds a tracking URL by appending query parameters to a base URL. The parameters are the
 * AppsFlyer UID, the saved GID, the package name, the Kochava app GUID and device id, the system
 * HTTP user agent, the device model, and the version code. The private helpers each supply one
 * value.
 */
package com.zalmenia.ich.wview

import android.content.Context
import android.net.Uri
import android.os.Build
import com.appsflyer.AppsFlyerLib
import com.zalmenia.ich.R
import com.kochava.base.Tracker

fun generateUrl(context: Context, basic_url: String): String {

    // Existing query parameters of basic_url are kept, and the new ones follow them in the order
    // appended here.
    val uri = Uri.parse(basic_url)
    val builder = uri.buildUpon()
    builder.appendQueryParameter(
        "appsflyer_uid",
        AppsFlyerLib.getInstance().getAppsFlyerUID(context)
    )
    // Sends the same saved GID that device_ids sends.
    builder.appendQueryParameter(
        "google_id",
        FireConfigs.getSavedGID(context)
    )
    builder.appendQueryParameter(
        "pack",
        context.packageName
    )
    builder.appendQueryParameter(
        "kochava_app_id",
        getKochavaAppId(context)
    )
    builder.appendQueryParameter(
        "kochava_device_id",
        getDeviceId()
    )
    builder.appendQueryParameter(
        "device_ua",
        getDeviceUa(context)
    )
    builder.appendQueryParameter(
        "device_ids",
        getDeviceIds(context)
    )
    builder.appendQueryParameter(
        "device_ver",
        getDevice()
    )
    builder.appendQueryParameter(
        "app_version",
        getAppVersion()
    )
    return builder.build().toString()
}

private fun getOriginationIp() = ""

private fun getDevice() = Build.MODEL!!

private fun getAppVersion() = com.zalmenia.ich.BuildConfig.VERSION_CODE.toString()

/**
 * Same string resource WApp passes to Kochava as its app GUID.
 */
private fun getKochavaAppId(context: Context): String = context.getString(R.string.kochava)

private fun getDeviceId(): String = Tracker.getDeviceId()

private fun getDeviceUa(context: Context): String = System.getProperty("http.agent")

private fun getDeviceIds(context: Context) = FireConfigs.getSavedGID(context)!!
