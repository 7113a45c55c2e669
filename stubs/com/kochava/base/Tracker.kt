// Plain stand-in for Kochava's tracker: keeps the app GUID; makes a device id when configured.
package com.kochava.base

import android.content.Context
import java.util.UUID

object Tracker {
    var guid: String? = null
    private var deviceId = ""

    fun configure(configuration: Configuration) {
        guid = configuration.guid
        deviceId = UUID.randomUUID().toString()
    }

    fun getDeviceId() = deviceId

    class Configuration(context: Context) {
        var guid: String? = null
        fun setAppGuid(appGuid: String) = apply { guid = appGuid }
    }
}
