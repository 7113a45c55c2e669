// Small working replacement for Firebase Remote Config: a fetch reads KEY=value lines from the URL
// in the system property remote.config (a file or a server on this machine), or fails.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import java.net.URL
import java.util.Properties

object FirebaseRemoteConfig {
    @Volatile private var active = Properties()

    fun getInstance() = this

    /** Fetched values become active only through fetchAndActivate. */
    fun fetch(minimumFetchIntervalInSeconds: Long) = Task { read() }

    /** The fetch interval isn't modelled: every fetch reads the source. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {}

    /** true when the values it activates differ from those active before */
    fun fetchAndActivate() = Task {
        val values = read()
        (active != values).also { active = values }
    }

    fun getString(key: String): String = active.getProperty(key, "")

    fun getBoolean(key: String) = getString(key).toBoolean()

    private fun read() = Properties().apply { URL(System.getProperty("remote.config")).openStream().use { load(it) } }
}

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = this
        fun build() = FirebaseRemoteConfigSettings()
    }
}
