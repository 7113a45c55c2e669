/*
 * Reads four remote-config values once per construction and hands them to a callback, and stores
 * two strings in private shared preferences. Constructing the object starts an asynchronous
 * fetch-and-activate, and the callback runs later from the completion listener, after the
 * constructor has returned. A failed fetch still invokes the callback, with empty strings and
 * false. The companion functions are independent of the fetch: a URL and a GID are each saved in
 * their own preferences file and read back as empty strings when absent.
 */
package com.zalmenia.ich.wview

import android.content.Context
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class FireConfigs(onCompleteAction: (ENABLE: Boolean, LINK: String, LINK_ON_START: String, AVAILABLE_COUNTRIES: String) -> Unit) {

    init {
        // Initial values double as the failure result reported in the else branch.
        var LINK = ""
        var AVAILABLE_COUNTRIES = ""
        var LINK_ON_START = ""
        var ENABLE = false
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A two-second minimum fetch interval keeps cached values from being served on repeated
        // constructions.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(2)
            .build()
        mFirebaseRemoteConfig.fetch(1)
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // fetchAndActivate yields true when newly fetched values were activated, false
                // when nothing changed; both count as success here.
                val updated = task.result
                Log.d(TAG, "Config params updated: $updated")
                LINK = mFirebaseRemoteConfig.getString("LINK")
                AVAILABLE_COUNTRIES = mFirebaseRemoteConfig.getString("AVAILABLE_COUNTRIES")
                ENABLE = mFirebaseRemoteConfig.getBoolean("ENABLE")
                LINK_ON_START = mFirebaseRemoteConfig.getString("LINK_ON_START")
                onCompleteAction.invoke(ENABLE, LINK, LINK_ON_START, AVAILABLE_COUNTRIES)
                Log.d(TAG, ": $LINK $ENABLE")
            } else {
                // Fetch failed: report the defaults
                onCompleteAction.invoke(ENABLE, LINK, LINK_ON_START, AVAILABLE_COUNTRIES)
                Log.d(TAG, "Config params updated: error")
            }
        }
    }

    companion object {

        private const val TAG = "D_FireConfigs"

        fun saveUrl(url: String, context: Context) {
            // commit writes synchronously, so the value is stored before saveUrl returns.
            context.getSharedPreferences("URL", Context.MODE_PRIVATE).edit()
                .putString("url", url).commit()
        }

        fun getSavedUrl(context: Context): String? {
            // Returns an empty string, not null, when no URL has been saved.
            return context.getSharedPreferences("URL", Context.MODE_PRIVATE)
                .getString("url", "")
        }

        fun saveGID(id: String, context: Context) {
            context.getSharedPreferences("GID", Context.MODE_PRIVATE).edit()
                .putString("GID", id)
                .commit()
        }

        fun getSavedGID(context: Context): String? {
            return context.getSharedPreferences("GID", Context.MODE_PRIVATE)
                .getString("GID", "")
        }
    }
}
