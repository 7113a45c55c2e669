// Plain stand-in for the OneSignal push SDK: keeps what it was given.
package com.onesignal

import android.content.Context

object OneSignal {
    enum class LOG_LEVEL { NONE, VERBOSE }

    var logLevels: List<LOG_LEVEL>? = null
    var context: Context? = null
    var id: String? = null

    fun setLogLevel(logLevel: LOG_LEVEL, visualLevel: LOG_LEVEL) { logLevels = listOf(logLevel, visualLevel) }
    fun initWithContext(context: Context) { this.context = context }
    fun setAppId(appId: String) { id = appId }
}
