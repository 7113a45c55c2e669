// Plain stand-in for Google Play services' advertising id: an id made once and then kept.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {
    class Info(val id: String)

    private val info = Info(UUID.randomUUID().toString())

    fun getAdvertisingIdInfo(context: Context) = info
}
