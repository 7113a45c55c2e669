// Plain stand-in for the AppsFlyer attribution SDK: keeps the dev key and listener it was given.
package com.appsflyer

import android.content.Context
import java.util.UUID

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any>?)
    fun onConversionDataFail(errorMessage: String?)
    fun onAppOpenAttribution(attributionData: Map<String, String>?)
    fun onAttributionFailure(errorMessage: String?)
}

object AppsFlyerLib {
    var devKey: String? = null
    var listener: AppsFlyerConversionListener? = null
    private val uid = UUID.randomUUID().toString()

    fun getInstance() = this

    fun init(key: String, listener: AppsFlyerConversionListener, context: Context) = apply { devKey = key; this.listener = listener }

    /**
     * Reports a conversion failure at once here, whereas AppsFlyer delivers conversion results
     * asynchronously from its servers.
     */
    fun start(context: Context) = listener?.onConversionDataFail("no conversion data here")

    fun getAppsFlyerUID(context: Context) = uid
}
