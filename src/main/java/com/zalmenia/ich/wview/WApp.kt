/*
 * Application subclass that sets up three SDKs in onCreate, before any activity starts. AppsFlyer
 * is set up first, then Kochava, then OneSignal. The AppsFlyer and Kochava keys come from string
 * resources. The Kochava resource is also the kochava_app_id value that generateUrl sends. The
 * AppsFlyer listener only logs attribution results and failures and keeps no state.
 */
package com.zalmenia.ich.wview

import android.app.Application
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.zalmenia.ich.R
import com.kochava.base.Tracker
import com.onesignal.OneSignal

class WApp : Application() {

    override fun onCreate() {
        super.onCreate()
        initAppsflyer()
        initKochava()
        initOneSignal()
    }

    fun initKochava() {
        Tracker.configure(
            Tracker.Configuration(applicationContext)
                .setAppGuid(getString(R.string.kochava))

        )
    }

    fun initOneSignal() {
        // Verbose logging to help debug issues
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);

        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }

    fun initAppsflyer() {
        // Callbacks arrive from AppsFlyer after start, possibly off the main thread.
        val conversionDataListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {

                conversionData?.map { }
            }

            override fun onConversionDataFail(errorMessage: String?) {
                Log.d(TAG, "onConversionDataFail: $errorMessage")
            }

            override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
                attributionData?.map { Log.d(TAG, "onAppOpen_attribute: ${it.key} = ${it.value}") }
            }

            override fun onAttributionFailure(errorMessage: String?) {
                Log.e(TAG, "error onAttributionFailure :  $errorMessage")
            }
        }
        // init registers the dev key and listener; start must follow it to begin reporting and
        // trigger conversion callbacks.
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer), conversionDataListener, this)
        AppsFlyerLib.getInstance().start(this)
    }

    companion object {
        private const val TAG = "D_WApp"
    }
}
